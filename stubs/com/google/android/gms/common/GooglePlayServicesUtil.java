// Stand-in for Play services' GooglePlayServicesUtil: isGooglePlayServicesAvailable reports what
// GoogleApiAvailability reports.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
