/*
 * Exposes methods to the page's JavaScript under the name "Ponte". The WebView calls them on a
 * background thread, so each UI action (copy, ready, save, share) is wrapped in a UiDispatcher
 * with code 3 and posted to a main-looper handler. registra instead logs directly on the calling
 * thread. Null text or content is ignored without error.
 */
package com.sysavik.mobile;

import app.ui.SaveAction;
import app.ui.TextAction;
import app.ui.UiDispatcher;
import app.ui.WindowInsetsHandler;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Locale;

public final class Ponte {
    public AttivitaPrincipale activity;
    /**
     * A main-looper handler, also used by the activity's onDestroy to post its teardown task.
     */
    public final Handler handler;

    public Ponte(AttivitaPrincipale attivitaPrincipale) {
        this.activity = attivitaPrincipale;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public final void copia(String text) {
        if (text == null) {
            return;
        }
        this.handler.post(new UiDispatcher(this, 3, new TextAction(1, text)));
    }

    @JavascriptInterface
    public final void pronto() {
        this.handler.post(new UiDispatcher(this, 3, new WindowInsetsHandler(2)));
    }

    @JavascriptInterface
    public final void registra(String level, String message) {
        if (message == null) {
            return;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so "ERRORE"
        // matches "errore" everywhere.
        String lowerCase = level != null ? level.toLowerCase(Locale.ROOT) : null;
        if (lowerCase != null) {
            switch (lowerCase) {
                case "avviso":
                    Log.w("Appunti/Pagina", message);
                    return;
                case "errore":
                    Log.e("Appunti/Pagina", message);
                    return;
                case "warn":
                    Log.w("Appunti/Pagina", message);
                    return;
                case "debug":
                    Log.d("Appunti/Pagina", message);
                    return;
                case "error":
                    Log.e("Appunti/Pagina", message);
                    return;
                case "warning":
                    Log.w("Appunti/Pagina", message);
                    return;
                // A null or unknown level, including "info", falls through to an info log.
                default:
                    break;
            }
        }
        Log.i("Appunti/Pagina", message);
    }

    @JavascriptInterface
    public final void salva(String name, String content) {
        // Only the content is checked; a null name is passed on as is.
        if (content == null) {
            return;
        }
        this.handler.post(new UiDispatcher(this, 3, new SaveAction(name, content)));
    }

    @JavascriptInterface
    public final void condividi(String text) {
        if (text == null) {
            return;
        }
        this.handler.post(new UiDispatcher(this, 3, new TextAction(0, text)));
    }
}
