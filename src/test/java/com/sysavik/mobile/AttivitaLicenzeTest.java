/*
 * Checks the licence screen. Its text must be the title and the introduction, each followed by a
 * blank line, then NOTICE.txt as read from assets. Up must finish the screen. Because the file is
 * read off the main thread, the test polls before comparing.
 */
package com.sysavik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the licence screen. */
@RunWith(RobolectricTestRunner.class)
public class AttivitaLicenzeTest {
    @Test
    public void showsHeadingsThenNoticeAndUpCloses() throws Exception {
        AttivitaLicenze activity = Robolectric.buildActivity(AttivitaLicenze.class).setup().get();
        TextView content = activity.findViewById(R.id.contenuto_licenze);
        // The expected prefix comes from the same string resources, so the test does not depend on
        // their wording.
        String heading = activity.getString(R.string.licenze_titolo) + "\n\n" + activity.getString(R.string.licenze_introduzione) + "\n\n";
        awaitNotice(activity);
        ByteArrayOutputStream notice = new ByteArrayOutputStream();
        try (InputStream input = activity.getAssets().open("NOTICE.txt")) {
            input.transferTo(notice);
        }
        assertEquals(heading + notice.toString("UTF-8"), content.getText().toString());

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /** NOTICE.txt is read on the screen's own executor, which then posts to the main looper. */
    static void awaitNotice(AttivitaLicenze activity) throws InterruptedException {
        TextView content = activity.findViewById(R.id.contenuto_licenze);
        // Stops once the text differs from the testo_licenze placeholder, or after 500 rounds of
        // 10 ms, about five seconds. Each round runs the main looper so the posted update lands.
        for (int i = 0; i < 500 && content.getText().toString().equals(activity.getString(R.string.testo_licenze)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
