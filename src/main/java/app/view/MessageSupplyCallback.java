package app.view;

import com.ralderio.chaoshi.json.MessageSupplyLeaveListSC;

/**
 * Separate failure callbacks for the first load and for load-more requests.
 */
public interface MessageSupplyCallback extends BaseCallback {

    void onSupplyLeaveListLoaded(MessageSupplyLeaveListSC response);

    void onFailureLoad(int errorCode, String msg);

    void onSupplyLeaveListAppended(MessageSupplyLeaveListSC response);

    void onFailureLoadMore(int errorCode, String msg);
}
