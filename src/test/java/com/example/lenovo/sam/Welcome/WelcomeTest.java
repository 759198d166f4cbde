/*
 * Tests Welcome right after login. It asks for four permissions under code 543 and loads the
 * location's checklist into static lists, split into two titled sections. Logging out clears the
 * session and returns to Login. With GPS off, Welcome opens the system location settings for
 * result code 350, and it does so again when attendance is tapped.
 */
package com.example.lenovo.sam.Welcome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.Login.Login;
import com.example.lenovo.sam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class WelcomeTest extends AppTestCase {
    /**
     * Welcome must request these permissions in exactly this order, since assertArrayEquals
     * compares them position by position.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void opensWithPermissionRequestAndTheLocationsChecklist() throws Exception {
        Welcome welcome = logIn("E1001");
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(543, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Five items load under two titles, and every item's status starts as "No".
        waitFor(() -> Welcome.checkListModels.size() == 5);
        assertEquals(Arrays.asList("Fire Safety", "Housekeeping"), Welcome.titleList);
        assertEquals("No", Welcome.checkListModels.get(0).getStatus());

        // One refusal, here the storage permission, is enough to bring up the permissionNeed
        // toast.
        int[] refused = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        welcome.onRequestPermissionsResult(543, PERMISSIONS, refused);
        assertEquals(welcome.getString(R.string.permissionNeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() throws Exception {
        Welcome welcome = logIn("E1001");
        welcome.findViewById(R.id.logOut).performClick();
        assertFalse(SessionPreference.getConnected(app));
        // Logout leaves the stored user id as an empty string rather than 101.
        assertEquals("", SessionPreference.getUserId(app));
        nextStarted(welcome, Login.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withGpsOffItAsksToTurnLocationOn() throws Exception {
        // The connected flag lets Welcome be set up directly, and the shadow turns GPS off before
        // it opens.
        SessionPreference.setConnected(app, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Welcome welcome = Robolectric.setupActivity(Welcome.class);
        // The settings request comes after an asynchronous check, hence the wait.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(350, settings.requestCode);

        // The first request was already taken by getNextStartedActivityForResult, so this new one
        // shows that attendance asks again.
        welcome.findViewById(R.id.attendance).performClick();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        assertEquals(350, shadowOf(welcome).getNextStartedActivityForResult().requestCode);
    }
}
