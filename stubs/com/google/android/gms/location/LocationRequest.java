// Stand-in for Play services' LocationRequest, with the fields of its older releases: mPriority, mInterval (ms),
// mFastestInterval (ms), mExplicitFastestInterval whether the fastest interval was set explicitly.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * These fields start at 0 in this stub, not at the library's defaults.
     */
    public int mPriority;
    public long mInterval;
    public long mFastestInterval;
    public boolean mExplicitFastestInterval;
}
