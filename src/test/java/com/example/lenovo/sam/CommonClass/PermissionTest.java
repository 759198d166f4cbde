/*
 * Checks the Permission base activity through a small subclass that records each request code
 * passed to onPermissionsGranted. One test covers three paths: every permission already held, a
 * missing one asked for and then granted, and that same one refused.
 */
package com.example.lenovo.sam.CommonClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionTest extends AppTestCase {
    private static final String[] BOTH = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};

    /**
     * Minimal activity built by Robolectric. granted keeps the request codes in the order the
     * callbacks arrive.
     */
    public static class Screen extends Permission {
        final List<Integer> granted = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode) {
            granted.add(requestCode);
        }
    }

    @Test
    public void grantedAtOnceOrAfterAskingAndARefusalShowsItsMessage() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        grantLocation();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Both permissions are already held, so the callback runs at once with code 7 and no
        // system request is made.
        screen.requestAppPermissions(BOTH, R.string.app_name, 7);
        assertEquals(Arrays.asList(7), screen.granted);
        assertNull(shadowOf(screen).getLastRequestedPermission());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Only the missing camera permission is requested, and it goes out under the caller's code
        // 8.
        screen.requestAppPermissions(BOTH, R.string.app_name, 8);
        assertEquals(8, shadowOf(screen).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked);
        // A granted result for code 8 forwards that code to onPermissionsGranted.
        screen.onRequestPermissionsResult(8, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(7, 8), screen.granted);

        // A denied result adds nothing to granted. Instead it toasts the message resource passed
        // in, here R.string.app_name, which reads "SAM".
        screen.onRequestPermissionsResult(8, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("SAM", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(7, 8), screen.granted);
    }
}
