// Stand-in for Play services' LocationRequest (fields obfuscated): b_4 priority, c interval (ms), d fastest
// interval (ms), e whether the fastest interval was set explicitly.
package com.google.android.gms.location;

public class LocationRequest {
    public int b_4;
    public long c;
    public long d;
    public boolean e;
}
