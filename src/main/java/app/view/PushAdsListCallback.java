package app.view;

import com.ralderio.chaoshi.entity.PushAdsListData;

/**
 * The home page's ad slots: the rotating banner, the channel items and floors F1 to F3. Each slot
 * pairs a success with a failure callback.
 */
public interface PushAdsListCallback extends BaseCallback {

    void showTurnAds(PushAdsListData response);

    void showTurnAdsError(int errorCode, String msg);

    void showItemAds(PushAdsListData response);

    void showItemAdsError(int errorCode, String msg);

    void showF1Ads(PushAdsListData response);

    void showF1AdsError(int errorCode, String msg);

    void showF2Ads(PushAdsListData response);

    void showF2AdsError(int errorCode, String msg);

    void showF3Ads(PushAdsListData response);

    void showF3AdsError(int errorCode, String msg);
}
