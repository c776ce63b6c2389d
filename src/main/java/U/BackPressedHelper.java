package U;

import functions.Producer;

/**
 * Despite its name, the lazy holder of the asset router: get runs the producer once, on first
 * use, and returns the same router afterwards.
 */
public final class BackPressedHelper {
    public final Producer producer;
    private Object value;

    public BackPressedHelper(Producer producer) {
        this.producer = producer;
    }

    // The WebView asks from its own threads, so the first build is guarded.
    public final synchronized Object get() {
        if (value == null) {
            value = producer.get();
        }
        return value;
    }
}
