/*
 * Error result pairing a string resource id with optional detail text, which UiDispatcher formats
 * into a status message.
 */
package app.ui;

import common.Shared;

public final class ErrorResult extends Shared {
    public final int messageId;
    public final String detail;

    public ErrorResult(int messageId, String detail) {
        this.messageId = messageId;
        this.detail = detail;
    }
}
