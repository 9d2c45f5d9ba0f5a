package app.view;

import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.PushProductData;

/**
 * The activities page: its ad banners and its promoted products, each with a failure callback.
 */
public interface ActivitiesView extends BaseCallback {

    void showAdsList(PushAdsListData data);

    /**
     * The banners could not be loaded; the screen shows its saved copy instead.
     */
    void onAdsLoadFailed(int code, String msg);

    void showProductList(PushProductData data);

    void showLoadFailed(int status, String errorMsg);
}
