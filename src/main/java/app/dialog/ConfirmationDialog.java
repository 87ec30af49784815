package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import pk.gov.elsatix.immunization.R;

/**
 * A question with an icon (success or error, by icon type), a title, a message, an OK and a cancel
 * button; either button closes it and tells the listener which was tapped.
 */
public class ConfirmationDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmationDialog(Context context, String iconType, String title, String message, String okText, String cancelText, final Listener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirmation);
        setCancelable(false);
        ((ImageView) findViewById(R.id.dialogIcon)).setImageResource(FinishDialog.iconFor(context, iconType));
        ((TextView) findViewById(R.id.dialogTitle)).setText(title);
        ((TextView) findViewById(R.id.dialogMessage)).setText(message);
        TextView okButton = findViewById(R.id.dialogOkButton);
        okButton.setText(okText);
        okButton.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        TextView cancelButton = findViewById(R.id.dialogCancelButton);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            listener.onCancel();
        });
    }
}
