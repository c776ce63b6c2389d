/*
 * One-argument callback with Object input and output; each implementation does its own casting.
 */
package functions;

/**
 * A step that takes one value and returns one result.
 */
public interface Action {
    Object invoke(Object value);
}
