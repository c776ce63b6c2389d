/*
 * Drives the main screen under Robolectric: launcher starts, shares and opens from other apps, new
 * intents on the open screen, the menu and destruction. The activity reads an intent on its
 * executor and posts the result to the main looper, so settle first waits for an empty task on
 * that executor and then idles the looper. No page ever really loads. pronto makes the bridge call
 * the page would make, and the tests read the status text or the last script the shadow WebView
 * evaluated.
 */
package com.sysavik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 3 to 7, 12 to 14: the main screen as the launcher and other apps start it. */
@RunWith(RobolectricTestRunner.class)
public class AttivitaPrincipaleTest {
    /**
     * A fresh folder per test for the files shared through file Uris; it is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so a test can send new intents to, or destroy, the activity it started.
     */
    private ActivityController<AttivitaPrincipale> controller;

    private AttivitaPrincipale start(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(AttivitaPrincipale.class, intent).setup();
        settle(controller.get());
        return controller.get();
    }

    /** Lets the executor read the intent, then runs what it posted to the main looper. */
    static void settle(AttivitaPrincipale activity) throws Exception {
        // get blocks until the empty task has run on the executor; only then is the looper idled.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(AttivitaPrincipale activity) {
        return ((TextView) activity.findViewById(R.id.messaggio_stato)).getText().toString();
    }

    private static String script(AttivitaPrincipale activity) {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    private static void pronto(AttivitaPrincipale activity) {
        // Plays the page's ready call; the bridge posts its work, so the looper is idled
        // afterwards.
        activity.bridge.pronto();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsToolbarLocalPageAndReadyStatus() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(activity.getSupportActionBar() != null);
        assertEquals("https://appassets.androidplatform.net/assets/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        // The bridge is registered under the name Ponte, the name the page's script calls.
        assertSame(activity.bridge, shadowOf(activity.webView).getJavascriptInterface("Ponte"));
        // Without a share, the status layer stays visible with the ready-to-share message.
        assertEquals(activity.getString(R.string.stato_pronto_condividi), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.strato_stato).getVisibility());
    }

    @Test
    public void sharedTextReachesThePageAsJson() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "ciao \"mondo\""));
        pronto(activity);
        // The JSON is escaped twice, once as JSON and once as a JavaScript string. Each quote of
        // ciao "mondo" appears as three backslashes and a quote, and the slash of text/plain as
        // three backslashes and a slash. The name is empty for plain shared text.
        assertEquals("window.visore.ricevi(\"{\\\"tipo\\\":\\\"testo\\\",\\\"nome\\\":\\\"\\\",\\\"mime\\\":"
                + "\\\"text\\\\\\/plain\\\",\\\"dati\\\":\\\"ciao \\\\\\\"mondo\\\\\\\"\\\"}\")", script(activity));
    }

    @Test
    public void scriptWaitsForPageReadyAndReadyCancelsTimeout() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "testo"));
        // A share with no type still waits: nothing is evaluated before pronto.
        assertNull(script(activity));
        pronto(activity);
        assertTrue(script(activity).startsWith("window.visore.ricevi("));
        // After ready the status layer is gone and stays gone past the 20-second mark, so pronto
        // cancelled the timeout.
        assertEquals(View.GONE, activity.findViewById(R.id.strato_stato).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.GONE, activity.findViewById(R.id.strato_stato).getVisibility());
    }

    @Test
    public void pageThatNeverGetsReadyTimesOutAfterTwentySeconds() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_MAIN));
        // At 19 seconds the ready status still shows; one more second reaches 20 and the
        // not-loaded message appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(activity.getString(R.string.stato_pronto_condividi), status(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.stato_pagina_non_caricata), status(activity));
    }

    @Test
    public void sharedFileReachesThePage() throws Exception {
        File image = folder.newFile("foto.png");
        // The bytes 1, 2, 3 arrive as Base64 "AQID" with tipo file, name foto.png, and the
        // intent's image/png type.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
        pronto(activity);
        assertEquals("window.visore.ricevi(\"{\\\"tipo\\\":\\\"file\\\",\\\"nome\\\":\\\"foto.png\\\",\\\"mime\\\":"
                + "\\\"image\\\\\\/png\\\",\\\"dati\\\":\\\"AQID\\\"}\")", script(activity));
    }

    @Test
    public void openedMarkdownFileWithoutTypeReachesThePageAsText() throws Exception {
        File note = folder.newFile("nota.md");
        Files.write(note.toPath(), "# Titolo".getBytes("UTF-8"));
        // This VIEW intent carries no type, so the .md name alone must make the file text and send
        // it decoded, not as Base64.
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(note)));
        pronto(activity);
        assertTrue(script(activity), script(activity).contains("\\\"tipo\\\":\\\"testo\\\",\\\"nome\\\":\\\"nota.md\\\""));
        assertTrue(script(activity), script(activity).contains("\\\"dati\\\":\\\"# Titolo\\\""));
    }

    @Test
    public void fileIsReadUpToTheLimitAndNamedWhenOverItOrUnreadable() throws Exception {
        File big = folder.newFile("grande.bin");
        try (FileOutputStream output = new FileOutputStream(big)) {
            // Exactly 8388608 bytes, the limit, is accepted; the one byte appended below makes the
            // same share too big.
            output.write(new byte[8388608]);
        }
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(big));
        AttivitaPrincipale activity = start(share);
        pronto(activity);
        assertTrue(script(activity).startsWith("window.visore.ricevi("));

        try (FileOutputStream output = new FileOutputStream(big, true)) {
            output.write(0);
        }
        activity.onNewIntent(share);
        settle(activity);
        // The status names the file and shows the limit as 8.0 MB.
        assertEquals(activity.getString(R.string.stato_troppo_grande, "grande.bin", "8.0 MB"), status(activity));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder.getRoot(), "assente.txt"))));
        settle(activity);
        // A file that does not exist is reported as unreadable, by its name.
        assertEquals(activity.getString(R.string.stato_illeggibile, "assente.txt"), status(activity));
    }

    @Test
    public void nothingToShowOneItemAtATimeAndIdleStatuses() throws Exception {
        // Text made only of a space, a no-break space and a newline counts as nothing to show.
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, " \u00a0\n"));
        String nothing = activity.getString(R.string.stato_niente_da_mostrare, "8.0 MB");
        assertEquals(nothing, status(activity));

        // Neither a launcher start nor a VIEW without data replaces that status.
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW));
        settle(activity);
        assertEquals(nothing, status(activity));

        // SEND_MULTIPLE gets the one-item-at-a-time message.
        activity.onNewIntent(new Intent(Intent.ACTION_SEND_MULTIPLE));
        settle(activity);
        assertEquals(activity.getString(R.string.stato_un_elemento, "8.0 MB"), status(activity));

        // An EDIT intent is not imported, and no script ever reached the page.
        activity.onNewIntent(new Intent(Intent.ACTION_EDIT));
        settle(activity);
        assertEquals(activity.getString(R.string.stato_niente_da_importare), status(activity));
        assertNull(script(activity));
    }

    @Test
    public void newShareOnTheOpenScreenIsHandled() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_MAIN));
        pronto(activity);
        // A share sent to the open screen replaces getIntent and, since the page was already
        // ready, reaches it without another ready call.
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "dopo"));
        settle(activity);
        assertEquals(Intent.ACTION_SEND, activity.getIntent().getAction());
        assertTrue(script(activity).contains("dopo"));
    }

    @Test
    public void menuItemOpensLicences() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.voce_licenze));
        // Robolectric records the started intent instead of opening the screen.
        assertEquals(AttivitaLicenze.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingDetachesBridgeAndDestroysWebView() throws Exception {
        AttivitaPrincipale activity = start(new Intent(Intent.ACTION_MAIN));
        Ponte ponte = activity.bridge;
        // Destroying detaches the bridge, destroys the WebView and shuts the executor down.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ponte.activity);
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
        assertTrue(activity.executor.isShutdown());

        // A page call after destruction must do nothing: no clip is set. Idling past 20 seconds
        // leaves the ready status in place, so the timeout was cancelled as well.
        ponte.copia("tardi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertFalse(activity.getSystemService(ClipboardManager.class).hasPrimaryClip());
        assertEquals(activity.getString(R.string.stato_pronto_condividi), status(activity));
    }
}
