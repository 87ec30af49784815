/*
 * Adds a cancel button to the one-button alert, so the dialog_confirmation layout must hold
 * dialogCancelButton as well as every id that FinishDialog looks up.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import pk.gov.elsatix.immunization.R;

/**
 * A question with an icon (success or error, by icon type), a title, a message, an OK and a cancel
 * button; either button closes it and tells the listener which was tapped.
 */
public class ConfirmationDialog extends FinishDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmationDialog(Context context, String iconType, String title, String message, String okText, String cancelText, final Listener listener) {
        super(context, R.layout.dialog_confirmation, iconType, title, message, okText, listener::onConfirm);
        TextView cancelButton = findViewById(R.id.dialogCancelButton);
        cancelButton.setText(cancelText);
        // Dismisses first, the same order as OK, so the dialog is already closing when onCancel
        // runs.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }
}
