// Stand-in for AppCompat's AppCompatActivity (obfuscated name a.b.k.l): i() is getSupportFragmentManager().
package a.b.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class l extends AppCompatActivity {

    public FragmentManager i() {
        return getSupportFragmentManager();
    }
}
