package b0;

/**
 * Single-method callback type: c takes one value and returns one value.
 */
public interface l_2 {
    Object c(Object value);
}
