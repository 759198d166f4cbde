package com.example.lenovo.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.lenovo.sam.Attendance.Attendance;
import com.example.lenovo.sam.Login.Login;
import com.example.lenovo.sam.Welcome.Welcome;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import sams.SamsServer;

/**
 * Runs each test against a fresh SAMS stand-in, with the device's GPS on and no position yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected SamsServer sams;
    protected Application app;

    @Before
    public void startSams() throws Exception {
        sams = SamsServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopSams() {
        sams.stop();
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A GPS fix at the point, as the device would report it. */
    protected void simulateFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** The activity that the given one started last, checked to be of the class expected. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in through the Login screen and returns the Welcome screen that it opens. */
    protected Welcome logIn(String employeeId) throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.employeeID)).setText(employeeId);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(Welcome.class, nextStarted(login, Welcome.class)).setup().get();
    }

    /** Taps the Welcome button that opens Attendance with the given type, and starts it. */
    protected static Attendance openAttendance(Welcome welcome, int button, String type) {
        welcome.findViewById(button).performClick();
        Intent intent = nextStarted(welcome, Attendance.class);
        assertEquals(type, intent.getStringExtra("type"));
        return Robolectric.buildActivity(Attendance.class, intent).setup().get();
    }

    /** Sends a fix at site A1001 and picks the second site listed near it (A1002). */
    protected void pickSecondNearSite(Attendance attendance) throws Exception {
        simulateFix(12.9716, 77.5946);
        Spinner sites = attendance.findViewById(R.id.clientCodeName);
        waitFor(() -> sites.getCount() == 2);
        sites.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
