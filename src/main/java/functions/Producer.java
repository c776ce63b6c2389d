/*
 * Zero-argument supplier; LazyValue calls get until it returns a non-null value.
 */
package functions;

/**
 * Makes a value when asked.
 */
public interface Producer {
    Object get();
}
