// Stand-in for Play services' LocationServices (obfuscated name b.d.a.b.j.c_2); d is the fused location API,
// handing on to android.location.LocationManager: a(client, request, listener) requests updates (GPS for
// priority 100, else the network provider) on the main looper and also delivers the last known location;
// a(client, listener) removes them.
package b.d.a.b.j;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import b.d.a.b.e.k.e_2;

import com.google.android.gms.location.LocationRequest;

public class c_2 {
    public static final c_2 d = new c_2();
    private final Map<b_2, LocationListener> forwarders = new HashMap<>();

    public void a(e_2 client, LocationRequest request, final b_2 listener) {
        LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        String provider = request.b_4 == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener forwarder = listener::onLocationChanged;
        forwarders.put(listener, forwarder);
        manager.requestLocationUpdates(provider, request.c, 0f, forwarder, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            listener.onLocationChanged(last);
        }
    }

    public void a(e_2 client, b_2 listener) {
        LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            ((LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
    }
}
