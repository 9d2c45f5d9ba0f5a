package app.view;

import com.ralderio.chaoshi.entity.CodexAliasPinyinLettersData;
import com.ralderio.chaoshi.entity.MCodexDataByPinyinData;
import com.ralderio.chaoshi.entity.PushAdsData;
import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.TopicByIdData;

/**
 * One callback set serves several ad and codex requests. Separate loaded, updated and refreshed
 * methods tell the receiver which list request produced the data.
 */
public interface AdsCallback extends BaseCallback {

    void onCodexAliasLoaded(CodexAliasPinyinLettersData response);

    void onCodexByPinyinLoaded(MCodexDataByPinyinData response);

    void onPushAdsLoaded(PushAdsData response);

    void onTopicLoaded(TopicByIdData response);

    void onPushAdsListLoaded(PushAdsListData response);

    void onFailureLoad(int errorCode, String msg);

    void onPushAdsListUpdated(PushAdsListData response);

    void onPushAdsListRefreshed(PushAdsListData response);
}
