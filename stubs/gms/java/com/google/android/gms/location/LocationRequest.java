// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 60 * 60 * 1000;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Kept for the callers; LocationManager is asked at the interval only. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Kept for the callers; updates always come from the GPS provider. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
