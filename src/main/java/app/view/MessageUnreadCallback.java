/*
 * Receives the unread message count response, with no failure method declared.
 */
package app.view;

import com.ralderio.chaoshi.json.MessageNotReadCountSC;

public interface MessageUnreadCallback extends BaseCallback {

    void onUnreadCountLoaded(MessageNotReadCountSC response);
}
