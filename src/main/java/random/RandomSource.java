/*
 * Supplies a Random each time random() is called; the instance may differ per call.
 */
package random;

import java.util.Random;

public interface RandomSource {
    Random random();
}
