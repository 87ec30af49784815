// Stand-in for Play services' SmsRetrieverClient (obfuscated name b.d.a.b.i.a.b_2): i_2 is the manager that runs
// its calls, h the error mapper the manager is handed (not needed: starting the retriever does not fail).
package b.d.a.b.i.a;

import android.app.Activity;

import b.d.a.b.e.k.o.g;

public class b_2 {
    public final g i_2 = new g();
    public final Object h = null;

    public b_2(Activity activity) {
    }
}
