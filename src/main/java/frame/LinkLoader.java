package frame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralderio.chaoshi.activity.ChaoShiActivity;
import com.ralderio.chaoshi.activity.CouponDetailActivity;
import com.ralderio.chaoshi.activity.LeaveActivity;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.activity.ProductListActivity;
import com.ralderio.chaoshi.activity.PurchaseDetailsActivity;

import java.util.List;

import presenter.AdPresenter;

/**
 * Opens an ad or page link as soon as it is made. A product link (".../product/ID", with an
 * optional "skuId" parameter) opens the product page, a list link (a "keyword" parameter) opens
 * the product list for that keyword, and a topic link (".../topic/ID") asks the presenter for the
 * topic, which reaches the screen's onTopicLoaded. A coupon link (".../coupon/shop-SHOPID") opens
 * the shop's coupons with its last segment ("shop-SHOPID") as the intent's data, whatever the
 * host, a tender link (".../tender/ID") the tender details, a supply or purchase link
 * (".../supply/ID", ".../purchase/ID") the message form for that entry, and the supermarket page
 * (".../chaoshi/IndexAPP") its screen. Any other link is a web page and goes to onLinkLoaded with
 * its title.
 */
public abstract class LinkLoader {

    public LinkLoader(Activity activity, AdPresenter presenter, String url, String title) {
        Uri uri = Uri.parse(url.trim());
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() >= 2 ? segments.get(segments.size() - 2) : "";
        String id = segments.size() >= 2 ? segments.get(segments.size() - 1) : "";
        String keyword = uri.isHierarchical() ? uri.getQueryParameter("keyword") : null;
        boolean numeric = TextUtils.isDigitsOnly(id) && id.length() > 0;
        if ("product".equals(kind) && numeric) {
            Intent intent = new Intent(activity, ProductDetailsActivity.class);
            intent.putExtra(ProductDetailsActivity.PRODUCT_ID_EXTRA, Integer.parseInt(id));
            String skuId = uri.getQueryParameter("skuId");
            intent.putExtra(ProductDetailsActivity.SKU_ID_EXTRA,
                    skuId != null && skuId.length() > 0 && TextUtils.isDigitsOnly(skuId) ? Integer.parseInt(skuId) : 0);
            activity.startActivity(intent);
        } else if ("topic".equals(kind) && numeric) {
            presenter.loadTopicById(Integer.parseInt(id));
        } else if ("coupon".equals(kind)) {
            activity.startActivity(new Intent(activity, CouponDetailActivity.class).setData(Uri.parse(id)));
        } else if ("tender".equals(kind) && numeric) {
            activity.startActivity(new Intent(activity, PurchaseDetailsActivity.class).putExtra("TopicID", Integer.parseInt(id)));
        } else if (("supply".equals(kind) || "purchase".equals(kind)) && numeric) {
            Intent intent = new Intent(activity, LeaveActivity.class);
            intent.putExtra(LeaveActivity.EXTRA_FROM, "supply".equals(kind) ? LeaveActivity.TYPE_SUPPLY : LeaveActivity.TYPE_PURCHASE);
            intent.putExtra(LeaveActivity.EXTRA_EXCH_ID, Integer.parseInt(id));
            activity.startActivity(intent);
        } else if ("chaoshi".equals(kind) && "IndexAPP".equals(id)) {
            activity.startActivity(new Intent(activity, ChaoShiActivity.class));
        } else if (!TextUtils.isEmpty(keyword)) {
            Intent intent = new Intent(activity, ProductListActivity.class);
            intent.putExtra("keyword", keyword);
            activity.startActivity(intent);
        } else {
            onLinkLoaded(url, title);
        }
    }

    /**
     * The link is a web page: url is the address to show, title its title.
     */
    protected abstract void onLinkLoaded(String url, String title);
}
