// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        /** The API is only a token here (LocationServices.API). */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            client.callbacks.add(callback);
            return this;
        }

        /** The stand-in never fails to connect, so the listener is not kept. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<LocationListener> gpsListeners = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Connected at once; onConnected(null) comes later on the main looper, as the real client answers asynchronously. */
    public void connect() {
        if (connected) return;
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callback : callbacks) {
                    if (connected) {
                        callback.onConnected(null);
                    }
                }
            }
        });
    }

    /** Removes the location updates this client started, then disconnects. */
    public void disconnect() {
        for (LocationListener listener : gpsListeners) {
            locationManager().removeUpdates(listener);
        }
        gpsListeners.clear();
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Not in the real API: FusedLocationApi registers through here, so that disconnect() can remove it. */
    public void requestGpsUpdates(long minTimeMs, LocationListener listener) {
        if (connected) {
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, 0f, listener, Looper.getMainLooper());
            gpsListeners.add(listener);
        }
    }

    /** Not in the real API: the application's LocationManager, for SettingsApi. */
    public LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
