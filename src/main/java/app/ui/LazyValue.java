/*
 * Builds a value once through its Producer and hands the same object to every later caller.
 */
package app.ui;

import functions.Producer;

/**
 * A lazy holder: get runs the producer once, on first use, and returns the same value afterwards.
 */
public final class LazyValue {
    public final Producer producer;
    private Object value;

    public LazyValue(Producer producer) {
        this.producer = producer;
    }

    // The WebView asks from its own threads, so the first build is guarded.
    public final synchronized Object get() {
        // A producer that returns null is asked again on the next call, since null also marks the
        // unbuilt state.
        if (value == null) {
            value = producer.get();
        }
        return value;
    }
}
