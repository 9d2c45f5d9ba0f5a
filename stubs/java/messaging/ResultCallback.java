// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package messaging;

/**
 * The answer to one invocation of a hub method.
 */
public interface ResultCallback {

    /**
     * @param succeeded whether the hub ran the method without error
     * @param response  the method's result as text, or the hub's error text
     */
    void onResult(boolean succeeded, String response);

    /**
     * The invocation did not reach the hub or its answer did not come back.
     */
    void onError(Exception e);
}
