/*
 * Wraps the Class-typed getParcelableExtra, which only API 33 and later have, so callers must
 * check the platform level first.
 */
package compat;

import android.content.Intent;
import android.os.Parcelable;

public final class IntentExtras {
    private IntentExtras() {
    }

    /** The typed lookup of API 33 and later: null when the extra is missing or of another type. */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name, Class<T> type) {
        return intent.getParcelableExtra(name, type);
    }
}
