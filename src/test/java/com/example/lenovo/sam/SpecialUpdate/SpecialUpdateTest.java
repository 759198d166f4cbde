/*
 * Tests SpecialUpdate, reached from Attendance with the picked site's client code and assessment
 * id as intent extras. Each row holds a camera photo and a comment. Adding a row or submitting is
 * refused with the EMPTY toast when a row has neither. The test fills row 0 with a photo and a
 * comment, adds row 1 with a comment only, and submits. It then checks that both rows reached the
 * server under "SpecialUpdate" with the site's codes and the user id.
 */
package com.example.lenovo.sam.SpecialUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lenovo.sam.AppTestCase;
import com.example.lenovo.sam.Attendance.Attendance;
import com.example.lenovo.sam.R;
import com.example.lenovo.sam.Welcome.Welcome;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SpecialUpdateTest extends AppTestCase {
    /**
     * Toast text the screen shows when a row has neither a photo nor a comment.
     */
    private static final String EMPTY = "Both Image and comment can't be empty";

    @Test
    public void sendsEveryRowsPhotoAndCommentForTheSite() throws Exception {
        Welcome welcome = logIn("E1001");
        grantLocation();
        Attendance attendance = openAttendance(welcome, R.id.specialUpdated, "specialUpdate");
        pickSecondNearSite(attendance);
        attendance.findViewById(R.id.submit).performClick();
        Intent intent = nextStarted(attendance, SpecialUpdate.class);
        assertEquals("CL100", intent.getStringExtra("client"));
        assertEquals("A1002", intent.getStringExtra("assmt"));
        SpecialUpdate screen = Robolectric.buildActivity(SpecialUpdate.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.imagesRecycler);

        // A fresh screen starts with one empty row, so adding is refused and the count stays at 1.
        screen.findViewById(R.id.addImages).performClick();
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());

        // Tapping the image starts the camera for a result. A RESULT_OK carrying a "data" bitmap
        // puts that same bitmap into the row's ImageView.
        row(rows, 0).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView image = row(rows, 0).findViewById(R.id.image);
        assertSame(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());
        ((EditText) row(rows, 0).findViewById(R.id.comment)).setText("Lobby light fixed");
        // Row 0 now has both a photo and a comment, so a second row is added.
        screen.findViewById(R.id.addImages).performClick();
        assertEquals(2, rows.getAdapter().getItemCount());

        ShadowToast.reset();
        // The new row 1 is empty, so submit is refused. With a comment alone it goes through on
        // the next click.
        screen.findViewById(R.id.submit).performClick();
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
        ((EditText) row(rows, 1).findViewById(R.id.comment)).setText("Gate lock broken");
        screen.findViewById(R.id.submit).performClick();
        // A successful submit finishes the screen and leaves "Success" as the last toast.
        waitFor(screen::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        List<JSONObject> saved = sams.saved("SpecialUpdate");
        assertEquals(2, saved.size());
        // The photo is sent as a non-empty string. A row without a photo sends an empty "image",
        // and its comment still goes out.
        assertTrue(saved.get(0).getString("image").length() > 0);
        assertEquals("Lobby light fixed", saved.get(0).getString("Text"));
        assertEquals("", saved.get(1).getString("image"));
        assertEquals("Gate lock broken", saved.get(1).getString("Text"));
        for (JSONObject row : saved) {
            assertEquals("CL100/A1002/101", row.getString("ClientCode") + "/" + row.getString("AsmtID")
                    + "/" + row.getString("UserId"));
        }
    }

    /**
     * Laying the rows out at a fixed size binds them, so findViewHolderForAdapterPosition finds a
     * holder.
     */
    private static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
