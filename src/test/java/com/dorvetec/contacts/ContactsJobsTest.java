package com.dorvetec.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.Backend;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.dialog.alert.AddNoteDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Contacts jobs (issue 7) driven as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) backend.server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void tap(View v) {
        RFApplication.lastCallClick = 0;
        RFApplication.lastCallFragment = 0;
        assertTrue(v.performClick());
        idle();
    }

    @Test
    public void job13_emptyNoteIsRefused() {
        backend = new Backend(true);
        Activity host = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent intent = AddNoteDialog.Companion.newInstance(host, 1L, false);
        AddNoteDialog dialog = Robolectric.buildActivity(AddNoteDialog.class, intent).setup().get();
        idle();
        tap(dialog.findViewById(R.id.btSave));
        assertEquals(dialog.getString(R.string.contact_note_error),
                ((TextView) dialog.findViewById(R.id.tvError)).getText().toString());
        assertNotEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        ((TextView) dialog.findViewById(R.id.etAddNote)).setText("Called about the order.");
        tap(dialog.findViewById(R.id.btSave));
        until(() -> backend.server.rows("notes").size() == 3);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
