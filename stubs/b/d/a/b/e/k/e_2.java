// Stand-in for Play services' GoogleApiClient (obfuscated name b.d.a.b.e.k.e_2), serving the location
// stand-in (b.d.a.b.j.c_2): a() connects and reports onConnected on the main thread (no Play services are
// needed, so connecting does not fail); b() disconnects; a(b_2)/b(c_2) unregister listeners.
package b.d.a.b.e.k;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import b.d.a.b.e.a_2;

public class e_2 {
    public final Context context;
    public b_2 callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connected = new Runnable() {
        @Override
        public void run() {
            if (callbacks != null) {
                callbacks.onConnected(null);
            }
        }
    };

    public interface b_2 {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface c_2 {
        void onConnectionFailed(a_2 connectionResult);
    }

    public e_2(Context context, b_2 callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void a() {
        handler.post(connected);
    }

    public void b() {
        handler.removeCallbacks(connected);
    }

    public void a(b_2 listener) {
        if (callbacks == listener) {
            callbacks = null;
        }
    }

    public void b(c_2 listener) {
        // no failure listener is kept: connecting cannot fail
    }
}
