// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.location;

/** Only the GPS provider is checked, so the request carries nothing. */
public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
