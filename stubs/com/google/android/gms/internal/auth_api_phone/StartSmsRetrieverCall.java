// Stand-in for Play services' start-SMS-retriever call (internal and unnamed in auth-api-phone). The stand-in
// retriever needs no set-up: the SMS arrives as the "com.google.android.gms.auth.api.phone.SMS_RETRIEVED" broadcast
// (text in extra "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"), so starting it succeeds at once.
package com.google.android.gms.internal.auth_api_phone;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StartSmsRetrieverCall implements RemoteCall<SmsRetrieverClient, TaskCompletionSource<Void>> {

    public StartSmsRetrieverCall(SmsRetrieverClient client) {
    }

    @Override
    public void accept(SmsRetrieverClient client, TaskCompletionSource<Void> source) {
        // This completes at once without reaching Play services; neither client argument is read.
        source.setResult(null);
    }
}
