/*
 * Shows or appends supply leave-message lists, and reports errors from the first load and from
 * loading more separately.
 */
package app.view;

import com.ralderio.chaoshi.json.MessageSupplyLeaveListSC;

public interface MessageSupplyCallback extends BaseCallback {

    void showMessages(MessageSupplyLeaveListSC response);

    void showError(int errorCode, String msg);

    void appendMessages(MessageSupplyLeaveListSC response);

    void showLoadMoreError(int errorCode, String msg);
}
