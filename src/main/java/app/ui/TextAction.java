/*
 * Carries out a page's copy or share request on the activity passed to invoke, and always returns
 * Done.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.sysavik.mobile.AttivitaPrincipale;
import com.sysavik.mobile.R;

import functions.Action;
import result.Done;

/**
 * A page action on a text: kind 1 copies it to the clipboard, kind 0 shares it through a chooser.
 */
public final class TextAction implements Action {
    public final int kind;
    public final String text;

    public TextAction(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object value) {
        // value must be the AttivitaPrincipale: it supplies the clipboard service, the label
        // string and startActivity.
        AttivitaPrincipale activity = (AttivitaPrincipale) value;
        // Any kind other than 1 shares, not only kind 0.
        if (kind == 1) {
            ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), text));
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // A null title lets the system chooser use its own heading.
            activity.startActivity(Intent.createChooser(send, null));
        }
        return Done.INSTANCE;
    }
}
