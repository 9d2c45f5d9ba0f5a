package contract;

import com.ralderio.chaoshi.entity.ProductCommentCountData;
import com.ralderio.chaoshi.entity.ProductCommentData;
import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.entity.ProductMainData;
import com.ralderio.chaoshi.entity.ProductScoreData;
import com.ralderio.chaoshi.entity.ProductSkuData;

import app.view.BaseCallback;

/**
 * The product page (ProductDetailPresenter): the product, its supplier's main products, its
 * comments with their score and counts, and its favourite state.
 */
public interface ProductDetailView extends BaseCallback {

    void onSkuLoaded(ProductSkuData productSkuData);

    void showScore(ProductScoreData productScoreData);

    void showComments(ProductCommentData productCommentData);

    void showCommentCount(ProductCommentCountData commentCountData);

    void showMainData(ProductMainData productMainData);

    void showProductDetail(ProductDetailData productDetailData);

    void markFavorite();

    void unmarkFavorite();
}
