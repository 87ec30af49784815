// Stand-in for Play services' location LocationListener (obfuscated name b.d.a.b.j.b_2).
package b.d.a.b.j;

import android.location.Location;

public interface b_2 {
    void onLocationChanged(Location location);
}
