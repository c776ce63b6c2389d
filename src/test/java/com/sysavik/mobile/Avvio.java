/*
 * Runs the main screen once under Robolectric from the command line and prints what it shows. It
 * turns system properties into an intent and builds the activity with it. It then lets the
 * activity settle, plays the bridge's ready call and idles the main looper, so anything that call
 * posted has run before the views, the WebView's last URL and script, and any toast are read. The
 * licence screen is reached only by replaying the menu click and building the recorded intent by
 * hand.
 */
package com.sysavik.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: Robolectric is its host. Builds the main screen with an intent made from
 * -Dazione (action), -Dtesto (EXTRA_TEXT), -Dfile (a path, handed as a file Uri: EXTRA_STREAM for
 * SEND, the data for VIEW) and -Dtipo (MIME type), plays the page's Ponte.pronto() (Robolectric's
 * WebView runs no script) and prints what the screen shows. With -Dlicenze it then picks the menu
 * item, as the user does, and prints the licence screen. Run: mvn -q test -Dtest=Avvio ...
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {
    @Test
    public void avvia() throws Exception {
        // Without -Dazione the intent is a plain launch with ACTION_MAIN.
        Intent intent = new Intent(System.getProperty("azione", Intent.ACTION_MAIN));
        if (System.getProperty("testo") != null) {
            intent.putExtra(Intent.EXTRA_TEXT, System.getProperty("testo"));
        }
        String tipo = System.getProperty("tipo");
        if (System.getProperty("file") != null) {
            // A relative -Dfile path is made absolute against the working directory, so the Uri is
            // a full file path.
            Uri uri = Uri.fromFile(new File(System.getProperty("file")).getAbsoluteFile());
            // VIEW carries the file as its data, with the type alongside; any other action, SEND
            // included, carries it as EXTRA_STREAM.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                intent.setDataAndType(uri, tipo);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        // Intent.setType clears any data already set, so calling it after setDataAndType would
        // drop the VIEW file; the type is set here only when no data was set.
        if (tipo != null && intent.getData() == null) {
            intent.setType(tipo);
        }
        // setup() runs create, start and resume before the activity is returned.
        AttivitaPrincipale activity = Robolectric.buildActivity(AttivitaPrincipale.class, intent).setup().get();
        AttivitaPrincipaleTest.settle(activity);
        // The bridge's ready call runs only after settling, and the idle that follows runs
        // anything it posted.
        activity.bridge.pronto();
        shadowOf(Looper.getMainLooper()).idle();

        View status = activity.findViewById(R.id.strato_stato);
        System.out.println("pagina: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("stato (" + (status.getVisibility() == View.VISIBLE ? "visibile" : "nascosto") + "): "
                + ((TextView) activity.findViewById(R.id.messaggio_stato)).getText());
        System.out.println("script alla pagina: " + shadowOf(activity.webView).getLastEvaluatedJavascript());
        // No toast may have been shown, and then no line is printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("avviso: " + ShadowToast.getTextOfLatestToast());
        }
        if (System.getProperty("licenze") != null) {
            // The click only records the intent the activity starts, so it is taken and the
            // licence activity is built from it.
            shadowOf(activity).clickMenuItem(R.id.voce_licenze);
            Intent started = shadowOf(activity).getNextStartedActivity();
            AttivitaLicenze licenze = Robolectric.buildActivity(AttivitaLicenze.class, started).setup().get();
            // The licence text is read only after awaitNotice returns.
            AttivitaLicenzeTest.awaitNotice(licenze);
            System.out.println("licenze:\n" + ((TextView) licenze.findViewById(R.id.contenuto_licenze)).getText());
        }
    }
}
