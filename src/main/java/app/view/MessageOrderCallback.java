/*
 * Shows or appends order message lists, with one error callback for the first load and another for
 * loading more.
 */
package app.view;

import com.ralderio.chaoshi.json.MessageOrderListSC;

public interface MessageOrderCallback extends BaseCallback {

    void showMessages(MessageOrderListSC response);

    void showError(int errorCode, String msg);

    void appendMessages(MessageOrderListSC response);

    void showLoadMoreError(int errorCode, String msg);
}
