/*
 * Runnable whose kind field selects one of three jobs. Kind 0 runs on a worker: it reads
 * NOTICE.txt from the licences activity's assets, posts a kind 1 task carrying the text (or null
 * on failure) to the UI thread and shuts the executor down. Kind 1 sets the TextView to the title,
 * the introduction and the notice. Kind 2 writes a note string to a content URI, then posts a
 * UiDispatcher of kind 2 with Done or Failure so the main activity shows a toast.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.sysavik.mobile.AttivitaLicenze;
import com.sysavik.mobile.AttivitaPrincipale;
import com.sysavik.mobile.R;

import common.Shared;
import result.Done;
import result.Failure;
import text.Encodings;
import text.StringChecks;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object activity;
    public final Object payload;
    public final Object target;

    /**
     * Builds the kind 1 UI-thread task that renders the licence text into the TextView.
     */
    public BackgroundTask(TextView textView, AttivitaLicenze licenze, String parametro) {
        this.kind = 1;
        this.target = textView;
        this.activity = licenze;
        this.payload = parametro;
    }

    /**
     * Arguments are stored by position, not by parameter name: the first goes to activity, the
     * second to payload and the third to target. Kind 0 expects (licences activity,
     * ExecutorService, TextView); kind 2 expects (main activity, Uri, note text).
     */
    public BackgroundTask(Object target, Object activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = target;
        this.payload = activity;
        this.target = payload;
    }

    @Override
    public final void run() {
        String content = null;
        switch (kind) {
            case 0:
                AttivitaLicenze source = (AttivitaLicenze) activity;
                final ExecutorService executor = (ExecutorService) payload;
                final TextView target = (TextView) this.target;
                Object text;
                try {
                    InputStream input = source.getAssets().open("NOTICE.txt");
                    Charset charset = Encodings.DEFAULT;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset), 8192);
                    try {
                        StringWriter writer = new StringWriter();
                        char[] buffer = new char[8192];
                        // Copies up to 8192 characters at a time until read returns -1 at end of
                        // stream.
                        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                            writer.write(buffer, 0, read);
                        }
                        text = writer.toString();
                    } catch (Throwable error) {
                        // On a read error the reader is handed to Shared.closeFinally with the
                        // error, and the error is then rethrown to the outer catch.
                        Shared.closeFinally(reader, error);
                        throw error;
                    }
                    reader.close();
                } catch (Throwable error) {
                    text = new Failure(error);
                }
                // A Failure becomes null, which kind 1 shows as the unavailable-licences message.
                String licenseText = (String) (text instanceof Failure ? null : text);
                source.runOnUiThread(new BackgroundTask(target, source, licenseText));
                // Shutting down after posting lets this running task finish while the executor
                // accepts no further work.
                executor.shutdown();
                break;
            case 1:
                TextView view = (TextView) this.target;
                Context context = (AttivitaLicenze) this.activity;
                String notice = (String) this.payload;
                StringBuilder shown = new StringBuilder().append(context.getString(R.string.licenze_titolo)).append("\n\n").append(context.getString(R.string.licenze_introduzione)).append("\n\n");
                // A null or blank notice is replaced by the licenze_non_disponibili string.
                if (notice != null) {
                    if (!StringChecks.isBlank(notice)) {
                        content = notice;
                    }
                    if (content == null) {
                        content = context.getString(R.string.licenze_non_disponibili);
                    }
                } else {
                    content = context.getString(R.string.licenze_non_disponibili);
                }
                view.setText(shown.append(content).toString());
                break;
            case 2:
                AttivitaPrincipale principale = (AttivitaPrincipale) activity;
                Uri uri = (Uri) payload;
                String note = (String) this.target;
                Object saved;
                try {
                    OutputStream output = principale.getContentResolver().openOutputStream(uri);
                    // openOutputStream may return null; that case becomes an
                    // IllegalStateException, so it is reported as a Failure like any other write
                    // error.
                    if (output != null) {
                        try {
                            byte[] bytes = note.getBytes(Encodings.DEFAULT);
                            output.write(bytes);
                        } catch (Throwable error) {
                            Shared.closeFinally(output, error);
                            throw error;
                        }
                        output.close();
                    } else {
                        throw new IllegalStateException("destinazione non apribile");
                    }
                    saved = Done.INSTANCE;
                } catch (Throwable error) {
                    saved = new Failure(error);
                }
                // The outcome is posted back to the UI thread, where UiDispatcher kind 2 picks the
                // saved or not-saved toast.
                principale.runOnUiThread(new UiDispatcher(principale, 2, saved));
                break;
        }
    }
}
