/*
 * Takes the message text extra from each received broadcast and passes it to the listener given at
 * construction. Broadcasts without that extra are dropped without a call.
 */
package pk.gov.elsatix.immunization.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SMS Retriever's "com.google.android.gms.auth.api.phone.SMS_RETRIEVED" broadcast and hands the
 * message text to the listener.
 */
public class SmsReceiver extends BroadcastReceiver {
    public SmsListener listener;

    public interface SmsListener {
        void onSmsReceived(String sms);
    }

    public SmsReceiver(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String sms = intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
        // A missing extra gives null, and the listener is skipped, so it only ever receives
        // non-null text.
        if (sms != null) {
            listener.onSmsReceived(sms);
        }
    }
}
