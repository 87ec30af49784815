package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import b.d.a.b.e.k.e_2;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("MissingPermission")
public class LocationService {
    public static LocationService instance;
    public Context context;
    public e_2 apiClient;
    public LocationUpdateListener locationListener;
    public LocationConnectionCallbacks connectionListener;
    public Location lastLocation;

    public interface LocationUpdateListener {
        void onLocation(Location location);

        void onLocationError(b.d.a.b.e.a_2 connectionResult);
    }

    public static LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setOnLocationListener(LocationUpdateListener listener) {
        locationListener = listener;
    }

    /**
     * Builds the client and connects it; onConnected then requests the updates.
     */
    public void getLocation() {
        connectionListener = new LocationConnectionCallbacks();
        apiClient = new e_2(context, connectionListener);
        apiClient.a();
    }

    /**
     * Requests updates every 1000 ms at priority 100. If the request throws, lastLocation is
     * cleared and the listener receives null.
     */
    public final void requestLocationUpdates() {
        LocationRequest mLocationRequest = new LocationRequest();
        long interval = TimeUnit.SECONDS.toMillis(1);
        if (interval < 0L) {
            throw new IllegalArgumentException("invalid interval: " + interval);
        }
        mLocationRequest.c = interval;
        // fastest interval follows the interval unless set explicitly
        if (!mLocationRequest.e) {
            // With a 1000 ms interval this is 1000 / 6.0 = 166.67, truncated to 166 ms.
            mLocationRequest.d = (long) (mLocationRequest.c / 6.0);
        }
        // high accuracy priority
        mLocationRequest.b_4 = 100;
        try {
            b.d.a.b.j.c_2.d.a(apiClient, mLocationRequest, connectionListener);
        }
        catch (Exception e){
            lastLocation = null;
            deliverLastLocation();
        }
    }

    public final void deliverLastLocation() {
        if (locationListener != null)
            locationListener.onLocation(lastLocation);
    }

    public boolean isFresh(Location location) {
        // The difference is taken as an absolute value, so a fix up to 1 s before or after now
        // counts as fresh. A null location is never fresh.
        return location != null && Math.abs(location.getTime() - System.currentTimeMillis()) < 1000;
    }

    /**
     * Returns early if already stopped. Both fields are nulled at the end, so a repeated call
     * stops at this check.
     */
    public void stopLocationUpdates() {
        if (apiClient == null) {
            return;
        }
        b.d.a.b.j.c_2.d.a(apiClient, connectionListener);
        apiClient.b();
        apiClient.a((e_2.b_2)connectionListener);
        apiClient.b(connectionListener);
        apiClient = null;
        connectionListener = null;
    }

    /**
     * One object serves as connection callbacks and as the location callback passed to the update
     * request and its removal.
     */
    public class LocationConnectionCallbacks implements e_2.b_2, e_2.c_2, b.d.a.b.j.b_2 {
        @Override
        public void onConnected(Bundle var1) {
            // Updates are requested only after the client reports it is connected.
            requestLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int caused) {
            Log.d("LocationService", "onConnectionSuspended");
        }
        @Override
        public void onConnectionFailed(b.d.a.b.e.a_2 connectionResult) {
            if (locationListener != null) {
                locationListener.onLocationError(connectionResult);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            deliverLastLocation();
        }
    }

}
