package app.view;

import com.ralderio.chaoshi.entity.KeywordsPageDataData;
import com.ralderio.chaoshi.entity.ProductListPageData;
import com.ralderio.chaoshi.entity.ShopInfoData;
import com.ralderio.chaoshi.entity.ShopListPageData;
import com.ralderio.chaoshi.entity.ShopMBNameData;
import com.ralderio.chaoshi.entity.ShopProductListPageData;

/**
 * The search and product list screens (ProductFilterReporter): a page of products, the hot
 * keywords, the keywords matching a typed text, and the shop results.
 */
public interface ProductListView extends BaseCallback {

    void showProductList(ProductListPageData data);

    void showHotKeywords(KeywordsPageDataData data);

    void showSuggestKeywords(KeywordsPageDataData data);

    void showShopList(ShopListPageData data);

    void showShopProducts(ShopProductListPageData data);

    void showShopName(ShopMBNameData data);

    void showShopInfo(ShopInfoData data);
}
