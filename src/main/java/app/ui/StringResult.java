/*
 * Carries status text that UiDispatcher shows through the activity's showStatus.
 */
package app.ui;

import common.Shared;

public final class StringResult extends Shared {
    public final String text;

    public StringResult(String text) {
        this.text = text;
    }
}
