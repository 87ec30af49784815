/*
 * Keeps one shared instance that connects a location client and streams fixes to a single
 * registered listener. Callers set the context and listener, then call getLocation, which builds
 * and connects the client. The connection callback onConnected calls requestLocationUpdates, and
 * each fix arrives in onLocationChanged, is kept in lastLocation and pushed through
 * deliverLastLocation. A failed connection goes to onLocationError instead. stopLocationUpdates
 * removes updates and drops the client and callbacks, after which getLocation can start over.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("MissingPermission")
public class LocationService {
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    public static LocationService instance;
    /**
     * Must be set before getLocation, which hands it to the client constructor.
     */
    public Context context;
    public GoogleApiClient apiClient;
    public LocationUpdateListener locationListener;
    public LocationConnectionCallbacks connectionListener;
    /**
     * Latest fix from onLocationChanged; reset to null when the update request throws, so the
     * listener then receives null.
     */
    public Location lastLocation;

    public interface LocationUpdateListener {
        void onLocation(Location location);

        void onLocationError(ConnectionResult connectionResult);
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
        // A fresh callbacks object per connection; the same reference is later used to register
        // and remove updates.
        connectionListener = new LocationConnectionCallbacks();
        apiClient = new GoogleApiClient(context, connectionListener);
        apiClient.connect();
    }

    public final void requestLocationUpdates() {
        LocationRequest mLocationRequest = new LocationRequest();
        long interval = TimeUnit.SECONDS.toMillis(1);
        if (interval < 0L) {
            throw new IllegalArgumentException("invalid interval: " + interval);
        }
        mLocationRequest.mInterval = interval;
        // fastest interval follows the interval unless set explicitly
        if (!mLocationRequest.mExplicitFastestInterval) {
            // With no explicit fastest interval this is 1000 / 6.0 = 166.67, truncated by the cast
            // to 166 ms.
            mLocationRequest.mFastestInterval = (long) (mLocationRequest.mInterval / 6.0);
        }
        // high accuracy priority
        mLocationRequest.mPriority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, connectionListener);
        }
        catch (Exception e){
            // Any failure of the request still reaches the listener, as a null location, so
            // callers are not left waiting.
            lastLocation = null;
            deliverLastLocation();
        }
    }

    public final void deliverLastLocation() {
        // Without a listener the fix is only kept in lastLocation.
        if (locationListener != null)
            locationListener.onLocation(lastLocation);
    }

    public boolean isFresh(Location location) {
        // Uses the absolute gap, so a fix 400 ms old or 400 ms in the future counts as fresh,
        // while one 1500 ms old does not.
        return location != null && Math.abs(location.getTime() - System.currentTimeMillis()) < 1000;
    }

    public void stopLocationUpdates() {
        // Returns early when never connected or already stopped, so a second call does nothing.
        if (apiClient == null) {
            return;
        }
        // Updates are removed through the client before it is disconnected and dropped.
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, connectionListener);
        apiClient.disconnect();
        apiClient.unregisterConnectionCallbacks(connectionListener);
        apiClient.unregisterConnectionFailedListener(connectionListener);
        // Clearing both lets the next getLocation build new ones and keeps a repeat stop a no-op.
        apiClient = null;
        connectionListener = null;
    }

    /**
     * One object acts as connection callbacks, failure listener and location listener.
     */
    public class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
        @Override
        public void onConnected(Bundle connectionHint) {
            requestLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int caused) {
            // Suspension is only logged; updates are not requested again here.
            Log.d("LocationService", "onConnectionSuspended");
        }
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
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
