/*
 * Starts saving a page's text. The text is parked in the activity's pendingText, the
 * create-document picker is launched with a Markdown file name built from the given name, and a
 * launch error clears the text and shows a toast.
 */
package app.ui;

import com.sysavik.mobile.AttivitaPrincipale;
import com.sysavik.mobile.R;

import functions.Action;
import result.Done;
import result.Failure;

public final class SaveAction implements Action {
    public final String name;
    public final String content;

    public SaveAction(String name, String content) {
        this.name = name;
        this.content = content;
    }

    @Override
    public final Object invoke(Object value) {
        Done done = Done.INSTANCE;
        String fileName = this.name;
        Object outcome = done;
        // A null name falls back to an empty name before the file name is derived.
        if (fileName == null) {
            fileName = "";
        }
        // value must be the AttivitaPrincipale; any other object throws ClassCastException before
        // pendingText is touched.
        AttivitaPrincipale source = (AttivitaPrincipale) value;
        // Set before the launch and cleared if launching fails, so a stale text is not kept.
        source.pendingText = this.content;
        try {
            source.activityResultLauncher.launch(source.markdownFileName(fileName));
        } catch (Throwable error) {
            outcome = new Failure(error);
        }
        if (outcome instanceof Failure) {
            source.pendingText = null;
            String message = source.getString(R.string.avviso_non_salvato);
            source.showToast(message);
        }
        // Always returns Done. A failure is reported only through the toast.
        return done;
    }
}
