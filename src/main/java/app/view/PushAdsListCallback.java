package app.view;

import com.ralderio.chaoshi.entity.PushAdsListData;

/**
 * Remove, add and update each pair a success with a failure callback. Load-more has only a failure
 * callback and refresh has only a success callback.
 */
public interface PushAdsListCallback extends BaseCallback {

    void onPushAdsListLoaded(PushAdsListData response);

    void onFailureLoad(int errorCode, String msg);

    void onFailureLoadMore(int errorCode, String msg);

    void onFailureRemove(int errorCode, String msg);

    void onPushAdsRemoved(PushAdsListData response);

    void onFailureAdd(int errorCode, String msg);

    void onPushAdsAdded(PushAdsListData response);

    void onFailureUpdate(int errorCode, String msg);

    void onPushAdsUpdated(PushAdsListData response);

    void onPushAdsRefreshed(PushAdsListData response);
}
