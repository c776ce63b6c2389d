/*
 * Serves both as a window-insets listener and as an Action, and kind chooses the behaviour. As a
 * listener it pads the view by the insets for type mask 135. As an Action, kind 2 marks the main
 * activity's bridge as ready and runs any waiting script, while other kinds return a random
 * integer.
 */
package app.ui;

import android.view.View;

import com.sysavik.mobile.AttivitaPrincipale;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import functions.Action;
import random.RandomSource;
import random.Randoms;
import result.Done;

public final class WindowInsetsHandler implements OnApplyWindowInsetsListener, Action {
    public final int kind;

    public WindowInsetsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 2: {
                AttivitaPrincipale principale = (AttivitaPrincipale) value;
                principale.bridgeReady = true;
                // Cancelling timeoutTask on the handler stops the pending timeout from firing once
                // the bridge has reported ready.
                principale.handler.removeCallbacks(principale.timeoutTask);
                String script = principale.pendingScript;
                // A script queued before readiness is run now; pendingScript is not cleared here.
                if (script != null) {
                    principale.runScript(script);
                }
                return Done.INSTANCE;
            }
            default: {
                RandomSource source = Randoms.DEFAULT;
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
                // 2147483647 (Integer.MAX_VALUE) without overflow.
                return Integer.valueOf(source.random().nextInt(2147418112) + 65536);
            }
        }
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 0:
                Insets licenzeMargins = insets.getInsets(135);
                view.setPadding(licenzeMargins.left, licenzeMargins.top, licenzeMargins.right, licenzeMargins.bottom);
                // The insets are returned as received, not consumed.
                return insets;
            default:
                Insets principaleMargins = insets.getInsets(135);
                view.setPadding(principaleMargins.left, principaleMargins.top, principaleMargins.right, principaleMargins.bottom);
                return insets;
        }
    }

}
