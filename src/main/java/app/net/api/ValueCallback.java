/*
 * Single-method consumer that takes one value of type T.
 */
package app.net.api;

public interface ValueCallback<T> {
    void accept(T t);
}
