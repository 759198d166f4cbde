package com.example.lenovo.sam.Attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.CheckInOut.CheckInAndOut;
import com.example.lenovo.sam.CommonClass.Cm;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class AttendanceTest extends AppTestCase {

    @Test
    public void checkInAndOutAtAPickedNearSiteShowTheTicks() throws Exception {
        Attendance attendance = openAttendance();
        simulateFix(12.9716, 77.5946);
        Spinner sites = attendance.findViewById(R.id.clientCodeName);
        // Waits for the server's reply to fill the site spinner with its two sites near this
        // point.
        waitFor(() -> sites.getCount() == 2);
        assertEquals(View.VISIBLE, attendance.findViewById(R.id.main).getVisibility());
        // A later fix (10 s on) must not ask again: the sites would be listed twice (checked at the end).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        simulateFix(12.9716, 77.5946);
        // Index 1 is A1002; picking it fills the address fields and the branch and zone stored in
        // the session.
        sites.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 Brigade Lane, Bengaluru", text(attendance, R.id.adress));
        assertEquals("Bengaluru Central South Karnataka 560025 Bengaluru", text(attendance, R.id.branch) + " "
                + text(attendance, R.id.zone) + " " + text(attendance, R.id.state) + " " + text(attendance, R.id.pin)
                + " " + text(attendance, R.id.city));
        assertEquals("Bengaluru Central", SessionPreference.getBranch(app));
        assertEquals("South", SessionPreference.getZone(app));

        CheckInAndOut checkIn = open(attendance, R.id.checkin_tv);
        assertEquals("IN", Cm.check_type);
        assertEquals("CL100", checkIn.getIntent().getStringExtra("client"));
        assertEquals("A1002", checkIn.getIntent().getStringExtra("assmt"));
        checkIn.findViewById(R.id.submit).performClick();
        // A submit without a photo only shows a toast and leaves the screen open.
        assertEquals("Please take a photo", ShadowToast.getTextOfLatestToast());
        assertFalse(checkIn.isFinishing());
        ((Spinner) checkIn.findViewById(R.id.cluster)).setSelection(1);
        photoAndSubmit(checkIn);
        List<JSONObject> rows = sams.saved("GeoAttendance");
        // One row after one submit; the check-out below is read at index 1.
        assertEquals(1, rows.size());
        JSONObject row = rows.get(0);
        // 101 is the user ID the session holds after logging in as E1001, sent from
        // SessionPreference.getUserId.
        assertEquals("IN A1002 CL100 101 Bengaluru South", row.getString("InOutStatus") + " " + row.getString("AsmtID")
                + " " + row.getString("ClientCode") + " " + row.getString("userId") + " " + row.getString("Cluster"));
        View tick = attendance.findViewById(R.id.checkinDone);
        assertEquals(View.VISIBLE, tick.getVisibility());
        // The tick hides after 5 s of looper time, which idleFor advances without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, tick.getVisibility());

        photoAndSubmit(open(attendance, R.id.checkout_tv));
        assertEquals("OUT", sams.saved("GeoAttendance").get(1).getString("InOutStatus"));
        assertEquals(View.VISIBLE, attendance.findViewById(R.id.checkOutDone).getVisibility());
        // Still two sites, so the second fix, sent 10 s after the first, did not list them again.
        assertEquals(2, sites.getCount());
    }

    @Test
    public void aFixNearNoSiteShowsTheServersMessageAndCloses() throws Exception {
        Attendance attendance = openAttendance();
        // 13.5, 78.5 lies far from every site, so the server answers with its message and
        // Attendance finishes.
        simulateFix(13.5, 78.5);
        waitFor(attendance::isFinishing);
        assertEquals("No site mapped near your location", ShadowToast.getTextOfLatestToast());
    }

    private Attendance openAttendance() throws Exception {
        // Permission is granted before the screen opens, so its location request can proceed.
        grantLocation();
        return openAttendance(logIn("E1001"), R.id.attendance, "attendance");
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button and starts the CheckInAndOut screen it opens, once its clusters are in. */
    private CheckInAndOut open(Attendance attendance, int button) throws Exception {
        attendance.findViewById(button).performClick();
        CheckInAndOut screen = Robolectric.buildActivity(CheckInAndOut.class,
                nextStarted(attendance, CheckInAndOut.class)).setup().get();
        Spinner clusters = screen.findViewById(R.id.cluster);
        // Three clusters come back with Bengaluru North first; the test relies on index 1 being
        // Bengaluru South.
        waitFor(() -> clusters.getCount() == 3);
        assertEquals("Bengaluru North", clusters.getItemAtPosition(0));
        return screen;
    }

    /** Takes the photo through the camera intent, submits, and waits for the screen to close. */
    private static void photoAndSubmit(CheckInAndOut screen) throws Exception {
        screen.findViewById(R.id.employeeImage).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 8x8 bitmap under the "data" extra is what onActivityResult stores as the photo.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.submit).performClick();
        // The screen closes only when the reply's MessageID is "1", so this wait also shows that
        // the server accepted the row.
        waitFor(screen::isFinishing);
    }
}
