package app.view;

import com.ralderio.chaoshi.json.MessageSystemListSC;

/**
 * Separate failure callbacks for the first load and for load-more requests.
 */
public interface MessageSystemCallback extends BaseCallback {

    void onSystemListLoaded(MessageSystemListSC response);

    void onFailureLoad(int errorCode, String msg);

    void onSystemListAppended(MessageSystemListSC response);

    void onFailureLoadMore(int errorCode, String msg);
}
