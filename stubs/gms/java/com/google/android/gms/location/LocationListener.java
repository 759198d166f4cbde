// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
