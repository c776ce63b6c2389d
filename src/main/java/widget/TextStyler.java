/*
 * Holds a TextView and sets its typeface on request, so applyTypeface can serve as a callback that
 * receives a Typeface.
 */
package widget;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Gives a text view the typeface that UiDispatcher's default kind hands it.
 */
public final class TextStyler {
    public final TextView view;

    public TextStyler(TextView view) {
        this.view = view;
    }

    public final void applyTypeface(Typeface typeface) {
        view.setTypeface(typeface);
    }
}
