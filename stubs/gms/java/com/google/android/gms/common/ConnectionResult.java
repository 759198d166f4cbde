// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.common;

/** Only a type here: the stand-in client never fails to connect. */
public final class ConnectionResult {}
