/*
 * Tests the GeoAdress screen, which lists the user's sites with their coordinates. Each row takes
 * the current fix and is either submitted, when the site has no stored position, or updated. The
 * first test opens the screen from Welcome, fills a fix into a site without a position and into
 * one with a position, and checks that each save reloads the list. The second test starts with the
 * server stopped to reach the retry view. It checks that retry needs a connection, that empty
 * coordinates send nothing, and that a recycled row resets its buttons. row and shown lay the list
 * out at different heights to control which rows exist.
 */
package com.example.lenovo.sam.GeoAdressList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.CommonClass.SessionPreference;
import com.example.lenovo.sam.CommonClass.Utils;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Welcome.Welcome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sams.SamsServer;

public class GeoAdressTest extends AppTestCase {

    @Test
    public void sitesTakeTheFixAndSubmitOrUpdateIt() throws Exception {
        // Utils.location is a shared static, so it is cleared before this test simulates its own
        // fix.
        Utils.location = null;
        Welcome welcome = logIn("E1001");
        grantLocation();
        welcome.findViewById(R.id.geoLocation).performClick();
        GeoAdress geo = Robolectric.buildActivity(GeoAdress.class, nextStarted(welcome, GeoAdress.class)).setup().get();
        RecyclerView list = geo.findViewById(R.id.geoLocationRecycler);
        // Four sites load. The one at index 3 has no position, so it shows submit and hides
        // update, while index 0 shows update.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        View noPosition = row(list, 3);
        assertEquals("Bluestone Richmond Warehouse", text(noPosition, R.id.siteName));
        assertEquals(View.VISIBLE, noPosition.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, noPosition.findViewById(R.id.update).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.update).getVisibility());

        simulateFix(12.9801, 77.6012);
        // getGeoLocation copies the current fix into the row's latitude and longitude fields as
        // text, e.g. 12.9801 and 77.6012.
        noPosition.findViewById(R.id.getGeoLocation).performClick();
        assertEquals("12.9801", text(noPosition, R.id.latitude));
        assertEquals("77.6012", text(noPosition, R.id.longitude));
        // The old adapter is kept for comparison. After a successful save the screen sets a new
        // adapter, and the reloaded row 3 then shows its saved latitude with update.
        RecyclerView.Adapter<?> first = list.getAdapter();
        noPosition.findViewById(R.id.submit).performClick();
        waitFor(() -> "Location saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotSame(first, list.getAdapter());
        assertEquals("12.9801", text(row(list, 3), R.id.latitude));
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.update).getVisibility());

        View positioned = row(list, 0);
        // Row 0 already has a position. Fetching the fix overwrites its fields, and update sends
        // them.
        positioned.findViewById(R.id.getGeoLocation).performClick();
        positioned.findViewById(R.id.update).performClick();
        waitFor(() -> "Location updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("77.6012", text(row(list, 0), R.id.longitude));
    }

    @Test
    public void emptyFieldsSendNothingAndRetryReloadsOnlyWhenOnline() throws Exception {
        // The screen is built directly without logIn, so the location id it loads by is set by
        // hand.
        SessionPreference.setLocationautoID(app, "1");
        // With the server stopped, the load fails. Waiting for the progress dialog to close means
        // that failure has been handled, and no adapter has been set.
        sams.stop();
        GeoAdress geo = Robolectric.buildActivity(GeoAdress.class).setup().get();
        RecyclerView list = geo.findViewById(R.id.geoLocationRecycler);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(list.getAdapter());

        View retry = geo.findViewById(R.id.retry_rl);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected network makes retry only toast, and the retry view stays visible.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        retry.performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Restoring the saved network and starting a fresh server lets retry hide itself and
        // reload the four sites.
        shadowOf(cm).setActiveNetworkInfo(online);
        sams = SamsServer.start();
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        // Row 3 has empty fields, so submit only toasts and sends no request.
        row(list, 3).findViewById(R.id.submit).performClick();
        assertEquals("Please fill Latitude and Longitude", ShadowToast.getTextOfLatestToast());
        ((TextView) row(list, 0).findViewById(R.id.latitude)).setText("");
        // The reset keeps the next assertion from passing on the toast left by the submit check.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.update).performClick();
        assertEquals("Please fill Latitude and Longitude", ShadowToast.getTextOfLatestToast());
        // No progress dialog is showing after the refused update.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no row cache, the site without a position scrolls out to the pool, and its row
        // comes back for a site that has one.
        list.setItemViewCacheSize(0);
        shown(list, 3);
        shown(list, 0);
        View recycled = shown(list, 1);
        // The holder last bound to the site without a position is reused here. The check passes
        // only if binding sets both buttons for every site.
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.submit).getVisibility());
    }

    /**
     * Idling the main looper first applies any posted adapter change. The 10000-pixel height lets
     * all four rows be laid out and bound.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out one pixel high, so only the row at position is kept. */
    private static View shown(RecyclerView list, int position) {
        // The scroll takes effect at the next layout, which the measure and layout below run.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
