/*
 * Shows or appends system message lists, with separate error callbacks for the first load and for
 * loading more.
 */
package app.view;

import com.ralderio.chaoshi.json.MessageSystemListSC;

public interface MessageSystemCallback extends BaseCallback {

    void showMessages(MessageSystemListSC response);

    void showError(int errorCode, String msg);

    void appendMessages(MessageSystemListSC response);

    void showLoadMoreError(int errorCode, String msg);
}
