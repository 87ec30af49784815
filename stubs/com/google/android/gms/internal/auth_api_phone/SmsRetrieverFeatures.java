// Stand-in for the SMS Retriever's feature list (internal and unnamed in Play services' auth-api-phone):
// SMS_RETRIEVE is the retriever feature.
package com.google.android.gms.internal.auth_api_phone;

import com.google.android.gms.common.Feature;

public final class SmsRetrieverFeatures {
    public static final Feature SMS_RETRIEVE = new Feature("sms_retrieve", 1L);
}
