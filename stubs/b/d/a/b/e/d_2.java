// Stand-in for Play services' GoogleApiAvailability (obfuscated name b.d.a.b.e.d_2; c is its instance).
// The stand-ins need no Play services, so b(context) reports 0 (SUCCESS); a(...) builds the error dialog
// for any other code.
package b.d.a.b.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class d_2 {
    public static final d_2 c = new d_2();

    public int b(Context context) {
        return 0;
    }

    public Dialog a(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
