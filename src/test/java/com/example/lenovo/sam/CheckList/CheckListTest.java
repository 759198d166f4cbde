/*
 * Drives the checklist flow under Robolectric: it logs in, opens Attendance, picks a site and
 * submits, then walks through one CheckListActivity per section and checks what the final submit
 * sends. The first test answers rows in the first section, moves to the last section, submits, and
 * reads the rows the server recorded under "Checklist". The second test finishes the last screen
 * to go back a section, then presses back on the first screen to leave for Attendance. The screens
 * share state through static fields on Welcome and CheckListActivity. openAtSite clears
 * Welcome.checkListModels before each login.
 */
package com.example.lenovo.sam.CheckList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.Attendance.Attendance;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Welcome.Welcome;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CheckListTest extends AppTestCase {

    @Test
    public void answersEachSectionAndSubmitsTheWholeChecklistForTheSite() throws Exception {
        CheckListActivity first = openAtSite();
        // The picked site's client code and assessment id are held in static fields of
        // CheckListActivity, not on the screen instance.
        assertEquals("CL100", CheckListActivity.clientCode);
        assertEquals("A1002", CheckListActivity.assmtId);
        assertEquals("Fire Safety", text(first, R.id.test));
        // The first section, "Fire Safety", shows three of the five items loaded at login. The
        // other two belong to the last section.
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.itemsRecycler)).getAdapter().getItemCount());
        // Item 0 is answered Yes here. It is later saved with Status "Yes" and an empty Text.
        row(first, 0).findViewById(R.id.yes).performClick();
        ((EditText) row(first, 1).findViewById(R.id.comment)).setText("Exit 2 blocked");
        // Typing in a row's comment field writes straight through to the shared model at the same
        // index, with no submit in between.
        assertEquals("Exit 2 blocked", Welcome.checkListModels.get(1).getText());

        // A section still follows this one, so next starts another CheckListActivity instead of
        // sending anything.
        first.findViewById(R.id.next).performClick();
        CheckListActivity last = Robolectric.buildActivity(CheckListActivity.class,
                nextStarted(first, CheckListActivity.class)).setup().get();
        assertEquals("Housekeeping", text(last, R.id.test));
        // On the last section the next button becomes SUBMIT.
        assertEquals("SUBMIT", text(last, R.id.next));
        last.findViewById(R.id.next).performClick();
        // The submit finishes asynchronously. The "Success" toast marks its end, and Welcome is
        // started after it.
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        nextStarted(last, Welcome.class);

        List<JSONObject> rows = sams.saved("Checklist");
        // All five items are sent, from both sections, and each carries the same client,
        // assessment, user and branch.
        assertEquals(5, rows.size());
        for (JSONObject row : rows) {
            assertEquals("CL100/A1002/101/Bengaluru Central", row.getString("ClientCode") + "/"
                    + row.getString("AsmtID") + "/" + row.getString("UserId") + "/" + row.getString("Branch"));
        }
        // Row 0 was answered Yes with no comment, so the empty Text leaves a trailing space in "11
        // Yes ". Row 1 keeps its default "No" and carries its comment.
        assertEquals("11 Yes ", rows.get(0).getString("AssetchecklistDetailAutoID") + " "
                + rows.get(0).getString("Status") + " " + rows.get(0).getString("Text"));
        assertEquals("12 No Exit 2 blocked", rows.get(1).getString("AssetchecklistDetailAutoID") + " "
                + rows.get(1).getString("Status") + " " + rows.get(1).getString("Text"));
    }

    @Test
    public void previousReturnsToTheEarlierSectionAndBackLeavesForAttendance() throws Exception {
        CheckListActivity first = openAtSite();
        first.findViewById(R.id.next).performClick();
        CheckListActivity last = Robolectric.buildActivity(CheckListActivity.class,
                nextStarted(first, CheckListActivity.class)).setup().get();
        last.findViewById(R.id.previous).performClick();
        assertTrue(last.isFinishing());
        // Finishing the last screen puts the static position back to 0, the first section's index.
        assertEquals(0, CheckListActivity.position);
        // The earlier section's rows still answer for its own items.
        row(first, 2).findViewById(R.id.yes).performClick();
        // Item 2 is the first section's third row and takes the click. Item 4 belongs to the last
        // section and keeps its default "No".
        assertEquals("Yes", Welcome.checkListModels.get(2).getStatus());
        assertEquals("No", Welcome.checkListModels.get(4).getStatus());

        // Back from the first section opens Attendance for the "checkList" type. The flags equal
        // FLAG_ACTIVITY_CLEAR_TOP alone.
        first.onBackPressed();
        Intent back = nextStarted(first, Attendance.class);
        assertEquals("checkList", back.getStringExtra("type"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    /** Welcome › Checklist › Attendance, the second site near the fix picked › Submit. */
    private CheckListActivity openAtSite() throws Exception {
        // Clearing first makes the size check below wait for this login's load. Otherwise items
        // left over from an earlier test could satisfy it.
        Welcome.checkListModels.clear();
        Welcome welcome = logIn("E1001");
        waitFor(() -> Welcome.checkListModels.size() == 5);
        grantLocation();
        Attendance attendance = openAttendance(welcome, R.id.checkList, "checkList");
        pickSecondNearSite(attendance);
        attendance.findViewById(R.id.submit).performClick();
        return Robolectric.buildActivity(CheckListActivity.class,
                nextStarted(attendance, CheckListActivity.class)).setup().get();
    }

    private static String text(CheckListActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The fixed 1080x1920 measure and layout make the RecyclerView bind its rows. Before any
     * layout, findViewHolderForAdapterPosition returns null.
     */
    private static View row(CheckListActivity screen, int position) {
        RecyclerView items = screen.findViewById(R.id.itemsRecycler);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }
}
