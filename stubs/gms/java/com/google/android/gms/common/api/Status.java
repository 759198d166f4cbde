// Plain stand-in for Google Play services (location), handing on to
// android.location.LocationManager, for running under Robolectric.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** For RESOLUTION_REQUIRED, opens the system location settings for a result; otherwise does nothing. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }
}
