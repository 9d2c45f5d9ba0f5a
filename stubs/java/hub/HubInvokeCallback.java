// Stand-in for the SignalA hub client (not available here), written from the app's calls.
package hub;

import messaging.ResultCallback;

/**
 * The answer to an invocation made through a {@link HubProxy}.
 */
public interface HubInvokeCallback extends ResultCallback {
}
