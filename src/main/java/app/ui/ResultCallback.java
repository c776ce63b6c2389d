/*
 * Receives the Uri from the create-document picker and, when both it and the waiting text are
 * present, hands them to a kind-2 BackgroundTask on the activity's executor.
 */
package app.ui;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.sysavik.mobile.AttivitaPrincipale;

/**
 * The create-document picker's answer: the text that waited is written to the chosen Uri on the
 * activity's executor; a cancelled picker (no Uri) writes nothing.
 */
public final class ResultCallback implements ActivityResultCallback<Uri> {
    public final AttivitaPrincipale activity;

    public ResultCallback(AttivitaPrincipale activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        // pendingText is taken and cleared before the check, so a cancelled picker also drops the
        // text and a later answer can't reuse it.
        String text = activity.pendingText;
        activity.pendingText = null;
        if (uri != null && text != null) {
            activity.executor.execute(new BackgroundTask(activity, uri, text, 2));
        }
    }
}
