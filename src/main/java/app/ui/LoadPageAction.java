package app.ui;

import com.sysavik.mobile.AttivitaPrincipale;
import com.sysavik.mobile.R;

import functions.Action;
import result.Done;
import result.Failure;

public final class LoadPageAction implements Action {
    public final String path;
    public final String url;

    public LoadPageAction(String path, String url) {
        this.path = path;
        this.url = url;
    }

    @Override
    public final Object invoke(Object value) {
        Done done = Done.INSTANCE;
        ScriptHost page = (ScriptHost) value;
        String str = this.path;
        Object obj = done;
        // A null path falls back to an empty name before the file name is derived.
        if (str == null) {
            str = "";
        }
        AttivitaPrincipale source = (AttivitaPrincipale) page;
        // Set before the launch and cleared if launching fails, so a stale URL is not kept.
        source.pendingUrl = this.url;
        try {
            source.activityResultLauncher.launch(source.markdownFileName(str));
        } catch (Throwable error) {
            obj = new Failure(error);
        }
        if (obj instanceof Failure) {
            source.pendingUrl = null;
            String string = source.getString(R.string.avviso_non_salvato);
            source.showToast(string);
        }
        // Always returns Done. A failure is reported only through the toast.
        return done;
    }
}
