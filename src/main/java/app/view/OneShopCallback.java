/*
 * Receives a status flag, a keyword, loaded shop data, or a failure message that carries no code.
 */
package app.view;

import com.ralderio.chaoshi.entity.OneShopGoDatas;

public interface OneShopCallback extends BaseCallback {

    void onOneShopStatus(int flag);

    void onKeywordResult(String keyword);

    void onOneShopGoDataLoaded(OneShopGoDatas response);

    void onFailureMessage(String msg);
}
