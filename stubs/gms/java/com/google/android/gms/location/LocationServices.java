// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    /** A token for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final Fused FusedLocationApi = new Fused();
    public static final Settings SettingsApi = new Settings();

    public static final class Fused {
        /** Forwards the GPS provider's fixes to the listener until the client disconnects; needs a connected client. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            client.requestGpsUpdates(request.interval, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            });
        }
    }

    public static final class Settings {
        /** Answers SUCCESS when the GPS provider is on, else RESOLUTION_REQUIRED, posted to the main looper. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client, LocationSettingsRequest request) {
            return new PendingResult<LocationSettingsResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            boolean gpsOn = client.locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
                            int code = gpsOn ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
                            callback.onResult(new LocationSettingsResult(new Status(code)));
                        }
                    });
                }
            };
        }
    }
}
