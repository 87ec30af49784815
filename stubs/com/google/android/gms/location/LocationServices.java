// Stand-in for Play services' LocationServices: FusedLocationApi is the fused location API.
package com.google.android.gms.location;

public class LocationServices {
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
