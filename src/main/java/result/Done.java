/*
 * Single shared marker value; compare with INSTANCE, since the private constructor allows no
 * other.
 */
package result;

/**
 * The result of a step that finished with nothing to give back.
 */
public final class Done {
    public static final Done INSTANCE = new Done();

    private Done() {
    }
}
