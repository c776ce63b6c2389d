/*
 * Wraps a Throwable so a step can return a failure instead of throwing it.
 */
package result;

/**
 * The result of a step that threw; it holds what was thrown.
 */
public final class Failure {
    public final Throwable error;

    public Failure(Throwable error) {
        this.error = error;
    }
}
