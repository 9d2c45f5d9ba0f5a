/*
 * Each setter stores its data and calls a show method that returns early while rootView is null;
 * initData calls the same show methods once the views are bound, so the order of data and view
 * creation does not matter. The chosen specification is kept in skuId and copied to the host
 * activity whenever a specification is tapped. A coupon tap records the coupon in receivingCoupon
 * and asks the host to receive it; the host's later call to refresh marks that coupon received and
 * redraws the coupon rows.
 */
package fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.entity.CouponsListData;
import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.entity.ProductMainData;

import app.assessment.BaseFragment;

/**
 * The details tab of the product page: picture (a tap opens the gallery), name, price of the
 * chosen specification, the specifications to choose from, the shop's coupons (a tap receives one)
 * and the shop's main products. The data may come before the views exist; it is kept and shown
 * when they do.
 */
public class ProductDetailFragment extends BaseFragment {

    private int productId;
    private ProductDetailData productDetail;
    /**
     * The chosen specification; when no specification in the list has this id (for example 0),
     * currentSku falls back to the product's default one.
     */
    private int skuId;
    private ProductMainData mainData;
    private CouponsListData coupons;
    /**
     * The coupon whose receiving was asked for; refresh marks it received.
     */
    private CouponsListData.Coupons receivingCoupon;

    private ImageView productImage;
    private TextView nameText;
    private TextView priceText;
    private TextView salesText;
    private TextView shopText;
    private LinearLayout specLayout;
    private LinearLayout couponLayout;
    private LinearLayout mainLayout;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * skuId 0 shows the product's default specification.
     */
    public void setProductDetail(ProductDetailData productDetail, int skuId) {
        this.productDetail = productDetail;
        this.skuId = skuId;
        showDetail();
    }

    public void setMainData(ProductMainData mainData) {
        this.mainData = mainData;
        showMainData();
    }

    public void setCoupons(CouponsListData coupons) {
        this.coupons = coupons;
        showCoupons();
    }

    /**
     * Called once a coupon was received: it is shown as received.
     */
    public void refresh() {
        // Null when refresh comes without a pending coupon tap; then the coupon rows are only
        // redrawn.
        if (receivingCoupon != null) {
            receivingCoupon.setReceiveStatus(1);
            receivingCoupon = null;
        }
        // Redrawing turns the received coupon grey, changes its label and leaves it without a
        // click listener.
        showCoupons();
    }

    @Override
    public void onCreateView() {
        setContentLayout(R.layout.product_detail_frag);
    }

    @Override
    public void bindViews() {
        productImage = rootView.findViewById(R.id.product_detail_image);
        nameText = rootView.findViewById(R.id.product_detail_name);
        priceText = rootView.findViewById(R.id.product_detail_price);
        salesText = rootView.findViewById(R.id.product_detail_sales);
        shopText = rootView.findViewById(R.id.product_detail_shop);
        specLayout = rootView.findViewById(R.id.product_detail_specs);
        couponLayout = rootView.findViewById(R.id.product_detail_coupons);
        mainLayout = rootView.findViewById(R.id.product_detail_main_products);
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail has arrived do nothing.
                if (productDetail != null) {
                    ((ProductDetailsActivity) getHostActivity()).openGallery();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Data set before the views existed was kept but not shown, because each show method
        // returned on a null rootView; these calls show it now.
        showDetail();
        showMainData();
        showCoupons();
    }

    /**
     * The chosen specification: the one with skuId, else the default one.
     */
    private ProductDetailData.ProductSku currentSku() {
        // Example: with specifications 11 and 12 and skuId 12, the loop returns the second one;
        // with skuId 0 it finds none and returns the default one.
        if (productDetail.getProductSkuList() != null) {
            for (ProductDetailData.ProductSku sku : productDetail.getProductSkuList()) {
                if (sku.getSkuId() == skuId) {
                    return sku;
                }
            }
        }
        // This may be null, in which case showDetail clears the price text and no row is drawn as
        // chosen.
        return productDetail.getDefaultSelectProductSkuItemViewModel();
    }

    private void showDetail() {
        if (rootView == null || productDetail == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(productDetail.getDefaultImageUrl(), productImage);
        nameText.setText(productDetail.getProductName());
        salesText.setText("已售" + productDetail.getSellCountSum() + productDetail.getUnitName());
        shopText.setText("店铺：" + productDetail.getShopName() + "　产地：" + productDetail.getAreaFrom());
        ProductDetailData.ProductSku current = currentSku();
        if (current != null) {
            // Example: price 3.5, unit 斤, minimum 10, stock 200 gives "¥3.50/斤（10斤起订，库存200）".
            priceText.setText(String.format("¥%.2f/%s（%d%s起订，库存%d）", current.getRangePrice1(),
                    current.getUnitName(), current.getRangeLimit1(), current.getUnitName(), current.getStock()));
        } else {
            priceText.setText("");
        }
        // Clearing first keeps repeated calls (after a specification tap or a new
        // setProductDetail) from adding the rows again.
        specLayout.removeAllViews();
        if (productDetail.getProductSkuList() != null) {
            for (final ProductDetailData.ProductSku sku : productDetail.getProductSkuList()) {
                TextView specView = createRow(sku.getOptionName());
                boolean chosen = current != null && sku.getSkuId() == current.getSkuId();
                specView.setTextColor(rootView.getResources().getColor(chosen ? R.color.colorff690e : R.color.text_color666));
                // View-only specifications are listed but get no listener, so they cannot become
                // the chosen one.
                if (!sku.isViewOnly()) {
                    specView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The host buys, adds to the cart or favours the chosen specification.
                            skuId = sku.getSkuId();
                            ((ProductDetailsActivity) getHostActivity()).selectedSkuId = skuId;
                            // Redrawing updates the price line and moves the highlight colour to
                            // the tapped row.
                            showDetail();
                        }
                    });
                }
                specLayout.addView(specView);
            }
        }
    }

    private void showMainData() {
        // Any missing level of the nested list leaves the old rows in place.
        if (rootView == null || mainData == null || mainData.getProductMainDatas() == null
                || mainData.getProductMainDatas().getDatas() == null) {
            return;
        }
        mainLayout.removeAllViews();
        for (ProductMainData.MainDatas item : mainData.getProductMainDatas().getDatas()) {
            mainLayout.addView(createRow(String.format("%s　¥%.2f/%s", item.getProName(), item.getUnitPrice(),
                    item.getUnitName())));
        }
    }

    private void showCoupons() {
        if (rootView == null || coupons == null || coupons.getCouponsList() == null) {
            return;
        }
        couponLayout.removeAllViews();
        for (final CouponsListData.Coupons coupon : coupons.getCouponsList()) {
            boolean received = coupon.getReceiveStatus() == 1;
            TextView couponView = createRow(String.format("¥%s 满%d可用　%s", formatValue(coupon.getFaceValue()),
                    (int) coupon.getOrderAmount(), received ? "已领取" : "领取"));
            couponView.setTextColor(rootView.getResources().getColor(received ? R.color.coloraaa : R.color.coupon_red));
            if (!received) {
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept so that refresh can mark this coupon as received once the host
                        // reports success.
                        receivingCoupon = coupon;
                        ((ProductDetailsActivity) getHostActivity()).receiveCoupon(coupon.getID());
                    }
                });
            }
            couponLayout.addView(couponView);
        }
    }

    private static String formatValue(float value) {
        // Whole values drop the decimal part: 5.0 gives "5", while 5.5 stays "5.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private TextView createRow(String text) {
        TextView row = new TextView(rootView.getContext());
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 8 dp in pixels for the screen's density; at density 2 the padding is 16 px on each side.
        int padding = (int) (8 * rootView.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
