// Stand-in for AndroidX's ContextCompat (obfuscated name a.h.f.a_2): a(context, id) is ContextCompat.getColor.
package a.h.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {

    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
