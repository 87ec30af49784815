// Stand-in for Play services' GoogleApiClient, serving the location stand-in (LocationServices.FusedLocationApi):
// connect() reports onConnected on the main thread (no Play services are needed, so connecting does not fail);
// disconnect() cancels that; the unregister methods drop the listeners.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public final Context context;
    public ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connected = new Runnable() {
        @Override
        public void run() {
            if (callbacks != null) {
                callbacks.onConnected(null);
            }
        }
    };

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    /**
     * A public constructor here, unlike the library, whose clients come from
     * GoogleApiClient.Builder.
     */
    public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        handler.post(connected);
    }

    /**
     * This only cancels an onConnected that has not run yet; no onConnectionSuspended or other
     * callback follows.
     */
    public void disconnect() {
        handler.removeCallbacks(connected);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        if (callbacks == listener) {
            callbacks = null;
        }
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        // no failure listener is kept: connecting cannot fail
    }
}
