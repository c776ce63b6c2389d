/*
 * Checks what the page's calls on the bridge make the app do. Before each test a fresh main
 * activity is built, the bridge is fetched from the WebView under the name it was registered with,
 * and it is marked ready. Each test calls one bridge method, then idles the main looper so the
 * posted work runs, then inspects the clipboard, started intents, written files, toasts or log
 * entries. The save tests play the document picker's answer with receiveResult and settle the
 * activity before checking the file and the toast.
 */
package com.sysavik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 11: what the page asks of the app through Ponte. */
@RunWith(RobolectricTestRunner.class)
public class PonteTest {
    /**
     * Gives each test a fresh directory for the files the picker answer points at.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AttivitaPrincipale activity;
    private Ponte ponte;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AttivitaPrincipale.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The page reaches the bridge under the name it was added with.
        ponte = (Ponte) shadowOf(activity.webView).getJavascriptInterface("Ponte");
        // Every test starts with the page marked ready, as it would be once its script has loaded.
        ponte.pronto();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyPutsTextOnClipboard() {
        ponte.copia("da copiare");
        // The clipboard is read only after the main looper has run what copia posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("da copiare", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void shareStartsChooserWithText() {
        ponte.condividi("da condividere");
        shadowOf(Looper.getMainLooper()).idle();
        // The SEND intent is not started directly; it arrives wrapped in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("da condividere", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveWritesTextToChosenFileAndToasts() throws Exception {
        ponte.salva("cartella/appunti.txt", "# Nota\nè salvata");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The picker's suggested name drops the folder and swaps the extension:
        // "cartella/appunti.txt" gives "appunti.md".
        assertEquals("appunti.md", picker.getStringExtra(Intent.EXTRA_TITLE));

        File chosen = folder.newFile("appunti.md");
        // This plays the user picking the temporary file, so the text is written there.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        AttivitaPrincipaleTest.settle(activity);
        assertEquals("# Nota\nè salvata", new String(Files.readAllBytes(chosen.toPath()), "UTF-8"));
        assertEquals(activity.getString(R.string.avviso_salvato), ShadowToast.getTextOfLatestToast());
        // The text held for the picker is cleared once it has been written.
        assertNull(activity.pendingText);
    }

    @Test
    public void saveToUnwritableFileToastsNotSaved() throws Exception {
        ponte.salva("nota", "testo");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The folder "assente" is never created, so writing fails and the not-saved toast is
        // shown.
        Uri missing = Uri.fromFile(new File(folder.getRoot(), "assente/nota.md"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(missing));
        AttivitaPrincipaleTest.settle(activity);
        assertEquals(activity.getString(R.string.avviso_non_salvato), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickerWritesNothingAndKeepsNoText() throws Exception {
        ponte.salva("nota", "testo");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled picker returns no data intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        AttivitaPrincipaleTest.settle(activity);
        assertNull(activity.pendingText);
        // Cancelling shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markdownFileNameRules() {
        assertEquals("appunti.md", activity.markdownFileName("a/b/appunti.txt"));
        // Backslashes also count as folder separators.
        assertEquals("appunti.md", activity.markdownFileName("C:\\cartella\\appunti.txt"));
        // No-break and em spaces are trimmed, and only the last extension is replaced:
        // "archivio.tar.gz" gives "archivio.tar.md".
        assertEquals("archivio.tar.md", activity.markdownFileName("\u00a0 archivio.tar.gz \u2003"));
        assertEquals("senza punto.md", activity.markdownFileName("senza punto"));
        // A name that is blank after trimming falls back to the default name.
        assertEquals(activity.getString(R.string.nome_default) + ".md", activity.markdownFileName(" \u00a0"));
        // ".txt" has an empty base once its extension is dropped, so it also gets the default
        // name.
        assertEquals(activity.getString(R.string.nome_default) + ".md", activity.markdownFileName(".txt"));
    }

    @Test
    public void logLevelsLandAtTheirPriority() {
        // Level names match in Italian or English and ignore case; an unknown level or null is
        // logged at INFO.
        String[] levels = {"avviso", "WARN", "warning", "errore", "Error", "debug", "altro", null};
        int[] priorities = {Log.WARN, Log.WARN, Log.WARN, Log.ERROR, Log.ERROR, Log.DEBUG, Log.INFO, Log.INFO};
        for (String level : levels) {
            ponte.registra(level, "messaggio " + level);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Appunti/Pagina");
        // One entry per call: every level is logged, with nothing dropped or added.
        assertEquals(levels.length, logs.size());
        for (int i = 0; i < levels.length; i++) {
            assertEquals("messaggio " + levels[i], logs.get(i).msg);
            assertEquals(levels[i], priorities[i], logs.get(i).type);
        }
    }
}
