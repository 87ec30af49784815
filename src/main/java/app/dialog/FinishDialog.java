/*
 * Builds a dialog from a layout id, fills in the icon, title, message and OK text, and wires OK to
 * dismiss and then run a callback. The public constructor uses dialog_finish; subclasses pass
 * their own layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import pk.gov.elsatix.immunization.R;

/**
 * An alert with an icon (success or error, by icon type), a title, a message and one button; the
 * button closes it and calls the listener.
 */
public class FinishDialog extends Dialog {

    public interface Listener {
        void onConfirm();
    }

    public FinishDialog(Context context, String iconType, String title, String message, String okText, final Listener listener) {
        this(context, R.layout.dialog_finish, iconType, title, message, okText, listener::onConfirm);
    }

    /** Fills a layout with the dialog's icon, title, message and OK button; OK closes it and runs onOk. */
    protected FinishDialog(Context context, int layout, String iconType, String title, String message, String okText, final Runnable onOk) {
        super(context);
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // Back presses and outside taps do not close it, so the user has to press a button.
        setCancelable(false);
        ((ImageView) findViewById(R.id.dialogIcon)).setImageResource(iconFor(context, iconType));
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogMessage)).setText(message);
        TextView okButton = findViewById(R.id.dialogOkButton);
        okButton.setText(okText);
        // Dismissing before the callback means onOk runs while the dialog is already closing.
        okButton.setOnClickListener(v -> {
            dismiss();
            onOk.run();
        });
    }

    /**
     * Compares against the string resource for the current locale. Any other icon type, null
     * included, gets the not-verified icon.
     */
    public static int iconFor(Context context, String iconType) {
        return context.getString(R.string.alert_dialog_label_icon_type_success).equals(iconType)
                ? R.drawable.verify_icon_large : R.drawable.not_verified_icon_large;
    }
}
