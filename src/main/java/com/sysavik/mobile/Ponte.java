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
    public final Handler handler;

    public Ponte(AttivitaPrincipale attivitaPrincipale) {
        this.activity = attivitaPrincipale;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public final void copia(String str) {
        // A null text from the page is ignored.
        if (str == null) {
            return;
        }
        this.handler.post(new UiDispatcher(this, 3, new TextAction(1, str)));
    }

    @JavascriptInterface
    public final void pronto() {
        this.handler.post(new UiDispatcher(this, 3, new WindowInsetsHandler(2)));
    }

    @JavascriptInterface
    public final void registra(String str, String str2) {
        if (str2 == null) {
            return;
        }
        // Locale.ROOT keeps matching locale-independent: in a Turkish locale "WARNING" would
        // otherwise lowercase with a dotless i and miss "warning".
        String lowerCase = str != null ? str.toLowerCase(Locale.ROOT) : null;
        if (lowerCase != null) {
            switch (lowerCase) {
                case "avviso":
                    Log.w("Appunti/Pagina", str2);
                    return;
                case "errore":
                    Log.e("Appunti/Pagina", str2);
                    return;
                case "warn":
                    Log.w("Appunti/Pagina", str2);
                    return;
                case "debug":
                    Log.d("Appunti/Pagina", str2);
                    return;
                case "error":
                    Log.e("Appunti/Pagina", str2);
                    return;
                case "warning":
                    Log.w("Appunti/Pagina", str2);
                    return;
                default:
                    break;
            }
        }
        // A null level or an unrecognised level falls through to info.
        Log.i("Appunti/Pagina", str2);
    }

    @JavascriptInterface
    public final void salva(String str, String str2) {
        // Only the content is checked; a null first argument is passed on as is.
        if (str2 == null) {
            return;
        }
        this.handler.post(new UiDispatcher(this, 3, new SaveAction(str, str2)));
    }

    @JavascriptInterface
    public final void condividi(String str) {
        if (str == null) {
            return;
        }
        this.handler.post(new UiDispatcher(this, 3, new TextAction(0, str)));
    }
}
