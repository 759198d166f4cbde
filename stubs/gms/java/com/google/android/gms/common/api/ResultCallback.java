// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
