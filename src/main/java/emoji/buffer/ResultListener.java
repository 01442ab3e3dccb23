/*
 * A single-method callback; the result arrives as an untyped Object that implementers cast.
 */
package emoji.buffer;

/**
 * Receives the result of a task run on the dispatcher's pool thread.
 */
public interface ResultListener {
    void onResult(Object result);
}
