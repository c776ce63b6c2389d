/*
 * Wraps shared content that UiDispatcher serialises to JSON for the page.
 */
package app.ui;

import common.Shared;

public final class ShareResult extends Shared {
    public final SharedContent share;

    public ShareResult(SharedContent share) {
        this.share = share;
    }
}
