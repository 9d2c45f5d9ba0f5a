package app.net.request;

/**
 * Receives what CallbackHandler hands on: the typed result, an error code with its text, or the
 * text of a login-required answer before its error.
 */
public interface ResultObserver<T> {
    void onSuccess(T t);

    void onError(int code, String msg);

    void onMessage(String msg);
}
