package i0;

import text.StringChecks;

/**
 * Text helpers that markdownFileName calls.
 */
public final class i_2 {
    private i_2() {
    }

    /** The text after the last delimiter, or missing when the text holds no delimiter. */
    public static String A(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /** The last index of the char in the text, or -1. */
    public static int z(CharSequence text, char c) {
        return text.toString().lastIndexOf(c);
    }

    /** True when the text is blank, as StringChecks.isBlank says. */
    public static boolean y(CharSequence text) {
        return StringChecks.isBlank(text.toString());
    }
}
