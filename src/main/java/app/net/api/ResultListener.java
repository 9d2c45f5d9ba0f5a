/*
 * Generic outcome listener: a typed success value, or an error code with its message.
 */
package app.net.api;

public interface ResultListener<T> {
    void onError(int errCode, String msg);

    void onSuccess(T t);
}
