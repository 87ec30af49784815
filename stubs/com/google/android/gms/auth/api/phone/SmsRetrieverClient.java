// Stand-in for Play services' SmsRetrieverClient: apiManager is the GoogleApiManager that runs its calls,
// exceptionMapper the mapper the manager is handed (not needed: starting the retriever does not fail).
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public class SmsRetrieverClient {
    public final GoogleApiManager apiManager = new GoogleApiManager();
    public final StatusExceptionMapper exceptionMapper = null;

    /**
     * The activity is ignored; nothing is kept from it.
     */
    public SmsRetrieverClient(Activity activity) {
    }
}
