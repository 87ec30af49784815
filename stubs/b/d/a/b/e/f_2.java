// Stand-in for Play services' GooglePlayServicesUtil (obfuscated name b.d.a.b.e.f_2): b(context) is
// isGooglePlayServicesAvailable, as d_2.c.b reports it.
package b.d.a.b.e;

import android.content.Context;

public class f_2 {

    public static int b(Context context) {
        return d_2.c.b(context);
    }
}
