/*
 * Holds one process-wide progress dialog and opens the app's alert and confirmation dialogs.
 * Callers reach the shared object through getInstance, call show before a request starts and call
 * dismiss when it ends. The progressDialog and progressContext fields hold the dialog now open and
 * the screen that opened it. The alert and confirmation methods keep no state and build a new
 * dialog on each call.
 */
package app.schedule.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import app.dialog.ConfirmationDialog;
import app.dialog.FinishDialog;

import pk.gov.elsatix.immunization.R;

/**
 * One shared progress dialog (shown while a request runs, closed by dismiss), plus the alert and
 * confirmation dialogs.
 */
public class ProgressDialogHelper {

    public static ProgressDialogHelper instance;

    public Dialog progressDialog;

    public Context progressContext;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void show(Context context) {
        show(context, "Please wait...");
    }

    /**
     * Replaces a progress dialog still open on the same screen; one left open on another screen is
     * let go, as its window may be gone.
     */
    public void show(Context context, String message) {
        // Contexts are compared by reference, so only the very same Context object counts as the
        // same screen; a dialog opened by another screen is replaced in the field without being
        // dismissed.
        if (progressContext == context) {
            dismiss();
        }
        progressContext = context;
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        // The back button cannot close it; only dismiss does.
        progressDialog.setCancelable(false);
        ((TextView) progressDialog.findViewById(R.id.progressMessage)).setText(message);
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second dismiss does
        // nothing. progressContext is kept, so a later show from that screen calls this again
        // harmlessly.
        progressDialog = null;
    }

    public void showAlert(Context context, String iconType, String title, String message, String okText, FinishDialog.Listener listener) {
        new FinishDialog(context, iconType, title, message, okText, listener).show();
    }

    public void showConfirmation(Context context, String iconType, String title, String message, String okText, String cancelText, ConfirmationDialog.Listener listener) {
        new ConfirmationDialog(context, iconType, title, message, okText, cancelText, listener).show();
    }
}
