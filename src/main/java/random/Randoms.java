/*
 * Holds the default RandomSource, which resolves ThreadLocalRandom.current() for the calling
 * thread at each call.
 */
package random;

import java.util.concurrent.ThreadLocalRandom;

public final class Randoms {
    /** The current thread's generator. */
    public static final RandomSource DEFAULT = ThreadLocalRandom::current;

    private Randoms() {
    }
}
