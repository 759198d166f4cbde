// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
