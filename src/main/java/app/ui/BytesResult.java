/*
 * Result subtype of Shared carrying a byte array in data.
 */
package app.ui;

import common.Shared;

public final class BytesResult extends Shared {
    public final byte[] data;

    public BytesResult(byte[] data) {
        this.data = data;
    }
}
