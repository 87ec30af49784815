// Stand-in for Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi), handing on to
// android.location.LocationManager: requestLocationUpdates requests updates (GPS for PRIORITY_HIGH_ACCURACY, else
// the network provider) on the main looper and also delivers the last known location; removeLocationUpdates
// removes them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    /**
     * Unlike the library, this stub does not require the client to be connected; it reads only its
     * context.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        String provider = request.mPriority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        android.location.LocationListener forwarder = listener::onLocationChanged;
        forwarders.put(listener, forwarder);
        // Only mPriority and mInterval are read here; mFastestInterval is ignored and the minimum
        // distance is always 0.
        manager.requestLocationUpdates(provider, request.mInterval, 0f, forwarder, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            listener.onLocationChanged(last);
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            ((LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
    }
}
