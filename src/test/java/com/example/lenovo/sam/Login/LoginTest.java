/*
 * Tests the Login screen. A known employee id logs in and fills the session preferences. An empty
 * or unknown id is refused with a toast and leaves the session disconnected. A session already
 * marked connected skips straight to Welcome.
 */
package com.example.lenovo.sam.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Welcome.Welcome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void knownEmployeeLogsInAndOpensWelcome() throws Exception {
        // For "E1001" the stored session holds user id 101, name "Ravi Menon" and location id 1.
        logIn("E1001");
        assertTrue(SessionPreference.getConnected(app));
        assertEquals("101", SessionPreference.getUserId(app));
        assertEquals("Ravi Menon", SessionPreference.getUsername(app));
        assertEquals("1", SessionPreference.getLocationautoID(app));
    }

    @Test
    public void unknownOrEmptyIdIsRefusedWithAMessage() throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        // An empty id is refused before any request is made, so its toast is already there when
        // checked.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please Enter Employee ID", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.employeeID)).setText("E9999");
        login.findViewById(R.id.login).performClick();
        // An unknown id is refused only once the server answers, so this check waits for the
        // toast. The screen stays open and the session stays disconnected.
        waitFor(() -> "Invalid Employee ID".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, SessionPreference.getConnected(app));
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void aLoggedInUserGoesStraightToWelcome() {
        SessionPreference.setConnected(app, true);
        // The connected flag alone is enough: during setup Login starts Welcome and finishes
        // itself.
        Login login = Robolectric.setupActivity(Login.class);
        nextStarted(login, Welcome.class);
        assertTrue(login.isFinishing());
    }
}
