/*
 * Text tests: isBlank defers to Kotlin's StringsKt, and sameText compares without regard to case
 * and accepts nulls.
 */
package text;

import kotlin.text.StringsKt;

public final class StringChecks {
    private StringChecks() {
    }

    /** True when the text is empty or holds only whitespace or Unicode space chars. */
    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }

    /** Compares two texts, either of which may be null, ignoring case. */
    public static boolean sameText(String first, String second) {
        // Two nulls are the same; a null first with a non-null second is not, and equalsIgnoreCase
        // returns false for a null argument.
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
