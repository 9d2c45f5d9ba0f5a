package app.view;

import com.ralderio.chaoshi.json.MessageOrderListSC;

/**
 * Separate failure callbacks for the first load and for load-more requests.
 */
public interface MessageOrderCallback extends BaseCallback {

    void onOrderListLoaded(MessageOrderListSC response);

    void onFailureLoad(int errorCode, String msg);

    void onOrderListAppended(MessageOrderListSC response);

    void onFailureLoadMore(int errorCode, String msg);
}
