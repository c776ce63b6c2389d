/*
 * Gives one shared, unmodifiable empty map, so no new map is built for each refused response.
 */
package collections;

import java.util.Collections;
import java.util.Map;

/**
 * The empty header map of a refused request's response.
 */
public final class BlankMap {
    public static final Map<String, String> INSTANCE = Collections.emptyMap();

    private BlankMap() {
    }
}
