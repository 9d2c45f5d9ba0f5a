/*
 * Shows one product's details on three tabs (details, introduction, reviews) hosted in one frame,
 * and runs the favorite, buy, add-to-cart and customer-service buttons below them. initView takes
 * the product id and an optional SKU id from the launch URI or the extras. initData builds the
 * three fragments and adds the details one hidden, and initPresenters wires the tabs and buttons
 * and starts loadProduct. Presenter results come back through the view callbacks, which cache each
 * response in a field and forward it to the matching fragment; showProductDetail also reveals the
 * details fragment, picks the bottom bar and starts the supplier and coupon requests. Tab switches
 * and reload rebind from these caches and request again only when a needed piece is still null.
 */
package com.ralderio.chaoshi.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CouponsListByPerIDData;
import com.ralderio.chaoshi.entity.CouponsListData;
import com.ralderio.chaoshi.entity.FrequentlyPurchaseBilListData;
import com.ralderio.chaoshi.entity.ImPersonIdData;
import com.ralderio.chaoshi.entity.ProductCommentCountData;
import com.ralderio.chaoshi.entity.ProductCommentData;
import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.entity.ProductMainData;
import com.ralderio.chaoshi.entity.ProductScoreData;
import com.ralderio.chaoshi.entity.ProductSkuData;
import com.ralderio.chaoshi.view.ConfirmDialog;

import app.assessment.ProductAssessmentFragment;
import fragment.ProductDetailFragment;
import fragment.ProductIntroFragment;

import app.presenter.impl.CouponListPresenterImpl;
import app.presenter.impl.ManifestPresenterImpl;
import presenterimpl.ProductDetailPresenterImpl;
import presenterimpl.SupplierPresenterImpl;

import eb.CouponListPresenter;
import presenter.ManifestPresenter;
import presenter.ProductDetailPresenter;
import presenter.SupplierPresenter;

import app.view.CouponListView;
import app.view.ImPersonCallback;
import app.view.ManifestView;
import contract.ProductDetailView;

import widget.TabBar;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseMVPActivity implements ProductDetailView, CouponListView,ManifestView,ImPersonCallback {
    /**
     * Extra keys read in initView and reused when opening the cart-and-buy screen, so both
     * screens must agree on these names.
     */
    public static final String PRODUCT_ID_EXTRA = "ProductId";
    /**
     * A value of 0 under this key is treated as no SKU selected.
     */
    public static final String SKU_ID_EXTRA = "skuId";

    /**
     * Container for the tab fragments; its bottom padding grows by 30dp when the narrow notice bar
     * replaces the button bar.
     */
    FrameLayout detailsFrameLayout;

    TabBar tabBar;

    //收藏
    TextView favoriteButton;
    //取消收藏
    TextView unfavoriteButton;

    //购物车下方的收藏
    TextView favoriteBelowButton;
    //购物车下方的取消收藏
    TextView unfavoriteBelowButton;

    //客服
    TextView customerButton;

    /**
     * Second customer-service button; it shares the request path and the disabled-while-pending
     * rule with customerButton.
     */
    TextView customerBelowButton;
    //加入购物车
    TextView addShopCarButton;

    //购买
    TextView buyButton;

    /**
     * Mirrors the last state passed to setFavorite; it stays false until the details or a favorite
     * result arrive.
     */
    boolean isFavorite = false;

    /**
     * Keeps the top pair and the pair below the cart in step. When favorited, the "favorite"
     * buttons show and their click cancels; otherwise the "unfavorite" buttons show and their
     * click adds. The button fields must already be set by initView.
     */
    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
        if (this.isFavorite) {
            unfavoriteButton.setVisibility(View.GONE);
            unfavoriteBelowButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteBelowButton.setVisibility(View.VISIBLE);

        } else {
            unfavoriteButton.setVisibility(View.VISIBLE);
            unfavoriteBelowButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.GONE);
            favoriteBelowButton.setVisibility(View.GONE);
        }
    }

    //商品ID
    public int productId;

    //已选择的skuid
    public int selectedSkuId;

    //当前显示的Fragment 0详情，1介绍，2评价
    int currentTab = 0;

    /**
     * Shared by every fragment swap in this class. Each swap fetches the manager and begins a
     * fresh transaction, because a committed transaction cannot be committed again.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    //商品详情
    ProductDetailPresenter detailPresenter;
    //商家接口
    SupplierPresenter supplierPresenter;
    //优惠券列表
    CouponListPresenter couponPresenter;
    //直接购买接口
    private ManifestPresenter buyPresenter;

    //商品，价格，规格,优惠券展示
    ProductDetailFragment detailFragment;
    //商品介绍
    ProductIntroFragment introFragment;

    //商品评价
    ProductAssessmentFragment commentFragment;


    //======================缓存================================
    private ConfirmDialog loadingView;

    //商品详情
    ProductDetailData productDetailData;
    //主要信息
    ProductMainData productMainData;

    ///商品评分数据
    ProductScoreData productScore;
    //商品评价
    ProductCommentData productComment;
    //商品评价数量(好中差)
    ProductCommentCountData productCommentCount;

    @Override
    public void onSkuLoaded(ProductSkuData productSkuData) {
    }


    /**
     * Cached so reload on the comment tab can rebind without a new request. commentFragment must
     * already exist from initData.
     */
    @Override
    public void showScore(ProductScoreData productScoreData) {
        this.productScore = productScoreData;
        commentFragment.setScore(productScoreData);
    }

    /**
     * These cached responses stay null until the matching request has returned.
     */
    public ProductCommentData getProductComment() {
        return productComment;
    }

    public ProductCommentCountData getProductCommentCount() {
        return productCommentCount;
    }

    public ProductScoreData getProductScore() {
        return productScore;
    }

    @Override
    public void showComments(ProductCommentData productCommentData) {
        // Cached for reload on the review tab, where a non-null value skips the request and brings
        // the content layout back.
        this.productComment = productCommentData;
        commentFragment.showComments(productCommentData);
    }

    @Override
    public void showCommentCount(ProductCommentCountData commentCountData) {
        // Cached so reload can rebind the counts without a new request.
        this.productCommentCount = commentCountData;
        commentFragment.setCommentCount(commentCountData);
    }

    @Override
    public void showMainData(ProductMainData productMainData) {
        // This value and productDetailData must both be cached before a switch to the details tab
        // rebinds from memory instead of calling loadProduct.
        this.productMainData = productMainData;
        detailFragment.setMainData(productMainData);
    }

    @Override
    public void showProductDetail(ProductDetailData productDetailData) {
        // The details fragment was added hidden in initData, so it appears only once the first
        // details arrive.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(detailFragment);
        fragmentTransaction.commit();

        // The server's favorite flag drives both button pairs.
        setFavorite(productDetailData.isFavorite());
        //查询商家
        loadSupplier(productDetailData.getSupplierID());

        this.productDetailData = productDetailData;
        // The order of the || checks matters: the null and size checks run before isAllViewOnly,
        // so that method never gets a null or empty list. Quick-snap mode, no SKUs, or only
        // view-only SKUs all count as taken off the shelf.
        if (this.productDetailData.isQuickSnapMode() || this.productDetailData.getProductSkuList() == null || this.productDetailData.getProductSkuList().size() <= 0 ||
                isAllViewOnly(this.productDetailData.getProductSkuList())) {
            //已下架
            detailsFrameLayout.setPadding(0, 0, 0, (int) DensityUtil.dpToPx(context, 30));
            // The narrow notice bar replaces the button bar, and the 30dp bottom padding set on
            // the frame keeps the content clear of it.
            findViewById(R.id.botton_bar_below).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.botton_bar_below_tip)).setText("该商品已下架");
            findViewById(R.id.botton_bar).setVisibility(View.GONE);
        } else {
            //判断是否全部缺货
            if (isAllOutOfStock(this.productDetailData.getProductSkuList())) {
                //全部缺货，就显示缺货的按钮
                detailsFrameLayout.setPadding(0, 0, 0, (int) DensityUtil.dpToPx(context, 30));
                // Reached only when at least one SKU is not view-only but no SKU has stock for its
                // first range limit; see isAllOutOfStock.
                findViewById(R.id.botton_bar_below).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.botton_bar_below_tip)).setText("该商品库存不足");
                findViewById(R.id.botton_bar).setVisibility(View.GONE);
            } else {
                // Normal case: at least one SKU can be bought, so the full button bar shows.
                findViewById(R.id.botton_bar_below).setVisibility(View.GONE);
                findViewById(R.id.botton_bar).setVisibility(View.VISIBLE);
            }
        }


        // Passes the preselected SKU id, which is 0 when none came in the extras or the URI.
        detailFragment.setProductDetail(productDetailData, selectedSkuId);
        //查询当前店铺的优惠券
        couponPresenter.loadCoupons(productDetailData.getSupplierID());


    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void createPresenters() {
        // Each presenter gets this activity as its view. initPresenters and the click handlers
        // call them, so they must exist before initPresenters runs.
        detailPresenter = new ProductDetailPresenterImpl(this);
        supplierPresenter = new SupplierPresenterImpl(this);
        couponPresenter = new CouponListPresenterImpl(this);
        buyPresenter =new ManifestPresenterImpl(this);
    }


    @Override
    public void initTitleBar() {
        // initPresenters sets this bar's tab listener, so this method must run first.
        tabBar = new TabBar(context);
        tabBar.setBackgroundColorRes(R.color.white);
        tabBar.showBackButton();
        setTitleBar(tabBar);
    }

    @Override
    public void initData() {
        // Each fragment is built once and reused on every tab switch, so cached data has to be
        // bound again after each replace.
        detailFragment = new ProductDetailFragment();

        //传入商品ID
        detailFragment.setProductId(productId);

        introFragment = new ProductIntroFragment();

        commentFragment = new ProductAssessmentFragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Added hidden so nothing shows before the first details arrive; showProductDetail reveals
        // it.
        fragmentTransaction.replace(R.id.product_details_frame_layout, detailFragment);
        fragmentTransaction.hide(detailFragment);
        fragmentTransaction.commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before the first details load, because the supplier id comes from them and
        // showProductDetail requests the first coupons. After that, coupons are refreshed on each
        // resume, but only while the details tab is current.
        if (this.productDetailData != null) {
            //DetailFragment
            if (currentTab == 0) {
                couponPresenter.loadCoupons(this.productDetailData.getSupplierID());
            }
        }
    }

    @Override
    public void initView() {
        //上级页面传过来的商品ID
        if (TextUtils.isEmpty(getIntent().getDataString())) {
            // No data URI, so the ids come from the extras. An SKU extra of 0 leaves selectedSkuId
            // unchanged, and 0 means no selection.
            productId = getExtras().getInt(PRODUCT_ID_EXTRA);
            if (getExtras().getInt(SKU_ID_EXTRA) != 0) {
                selectedSkuId = getExtras().getInt(SKU_ID_EXTRA);
            }
        } else {
            // With a data URI, the ids sit in its last path segment as product-sku or product
            // alone. For example, a URI ending in /123-45 gives productId 123 and selectedSkuId
            // 45, and one ending in /123 gives productId 123 only. Parts after the second are
            // ignored, and each part used must be an int or Integer.parseInt throws
            // NumberFormatException.
            String[] idStrings = getIntent().getDataString().split("/");
            String lastIDString = idStrings[idStrings.length - 1];
            String[] ids = lastIDString.split("-");
            if (ids.length >= 2) {
                productId = Integer.parseInt(ids[0]);
                selectedSkuId = Integer.parseInt(ids[1]);
            } else {
                productId = Integer.parseInt(lastIDString);
            }
        }

        // The findViewById lookups below work only after this content layout is set.
        setContentLayout(R.layout.product_details);
        detailsFrameLayout = findViewById(R.id.product_details_frame_layout);
        //收藏
        favoriteButton = findViewById(R.id.favorite);
        //取消收藏
        unfavoriteButton = findViewById(R.id.unfavorite);
        //底部的收藏
        favoriteBelowButton = findViewById(R.id.favorite_below);
        //底部的取消收藏
        unfavoriteBelowButton = findViewById(R.id.unfavorite_below);
        //客服
        customerButton = findViewById(R.id.customer);
        //底部客服按钮
        customerBelowButton = findViewById(R.id.customer_below);
        //加入购物车
        addShopCarButton = findViewById(R.id.add_shop_car);
        //购买
        buyButton = findViewById(R.id.buy);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Needs tabBar from initTitleBar and the button fields from initView. Each tab replaces
        // the frame's content with its fragment and records currentTab, which onResume and reload
        // read.
        tabBar.setOnTabSelectListener(new TabBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                currentTab = index;
                switch (index) {
                    //商品详情
                    case 0:
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.product_details_frame_layout, detailFragment);
                        fragmentTransaction.commit();
                        // Rebinds the reused fragment from the cache. If either piece is missing,
                        // the whole product is requested again.
                        if (productMainData != null && productDetailData != null) {
                            detailFragment.setProductDetail(productDetailData, selectedSkuId);
                            detailFragment.setMainData(productMainData);
                        } else {
                            loadProduct(productId);
                        }

                        break;
                    //商品介绍
                    case 1:
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // Receives productDetailData as cached, which is still null if the details
                        // have not loaded.
                        introFragment.setProductDetail(productDetailData);
                        fragmentTransaction.replace(R.id.product_details_frame_layout, introFragment);
                        fragmentTransaction.commit();
                        break;
                    //商品评价
                    case 2:
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // The review tab only swaps fragments here; no data is bound or requested
                        // on this path.
                        fragmentTransaction.replace(R.id.product_details_frame_layout, commentFragment);
                        fragmentTransaction.commit();
                        break;
                }
            }
        });

        //点击进入商品加入购物车和直接购买界面
        addShopCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ids under the same keys that initView reads, so the next screen reads
                // them the same way.
                getBundle().putInt(ProductDetailsActivity.PRODUCT_ID_EXTRA, productId);
                getBundle().putInt(ProductDetailsActivity.SKU_ID_EXTRA, selectedSkuId);
                getBundle().putInt("formFlag",AddShopCarAndBuyActivity.FORM_PRODUCT);
                openActivity(AddShopCarAndBuyActivity.class, getBundle());
            }
        });


        //直接购买
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SKU priority: an explicit selection, then the default SKU of the loaded details.
                // With neither (details not loaded yet) nothing is bought.
                int skuId;
                if (selectedSkuId == 0) {
                    if (productDetailData == null) {
                        return;
                    } else {
                        skuId = productDetailData.getDefaultSelectProductSkuItemViewModel().getSkuId();
                    }
                } else {
                    skuId = selectedSkuId;
                }
                buyPresenter.addFrequentProduct(skuId);
            }
        });


        //已收藏时点击，取消全部规格的收藏
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels every SKU of the product, not just the selected one. productDetailData
                // must already be loaded.
                List<Integer> skuIds = new ArrayList<>();
                List<ProductDetailData.ProductSku> productSkuList = productDetailData.getProductSkuList();
                for (int i = 0; i < productSkuList.size(); i++) {
                    skuIds.add(productSkuList.get(i).getSkuId());
                }
                detailPresenter.cancelFavorite(skuIds);
            }
        });

        //未收藏时点击，收藏当前规格
        unfavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> skuIds = new ArrayList<>();
                // Adds a single SKU: the selected one, or the default SKU of the loaded details
                // when selectedSkuId is 0.
                if (selectedSkuId != 0) {
                    skuIds.add(selectedSkuId);
                } else {
                    skuIds.add(productDetailData.getDefaultSelectProductSkuItemViewModel().getSkuId());
                }
                detailPresenter.addFavorite(skuIds);
            }
        });

        //客服
        customerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays unclickable until onImPersonIdLoaded or onFailureFetch, so repeated taps send no
                // extra requests. Either callback re-enables both customer buttons. Before the
                // details (and so the supplier) are loaded a tap does nothing.
                if (productDetailData == null) return;
                customerButton.setClickable(false);
                supplierPresenter.requestChatContact(productDetailData.getSupplierID());
            }
        });

        //底部客服按钮
        customerBelowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the top customer button, but only this button is disabled while the
                // request is pending.
                if (productDetailData == null) return;
                customerBelowButton.setClickable(false);
                supplierPresenter.requestChatContact(productDetailData.getSupplierID());
            }
        });
        //查询商品
        loadProduct(productId);
    }

    //   ======= API =======

    /**
     * 收藏
     */
    @Override
    public void markFavorite() {
        setFavorite(true);
    }

    /**
     * 取消收藏
     */
    @Override
    public void unmarkFavorite() {
        setFavorite(false);
    }

    @Override
    public void onImPersonIdLoaded(ImPersonIdData imPersonIdData) {
        //设置为可点击
        customerButton.setClickable(true);
        // Both buttons are re-enabled, whichever one was tapped, before the chat screen opens with
        // the contact's IM user id in the bundle.
        customerBelowButton.setClickable(true);
        getBundle().putString("request_contacts_uid", imPersonIdData.getIMUID());
        openActivity(MessageChattingActivity.class, getBundle());
    }

    /**
     * 客服打开失败
     */
    @Override
    public void onFailureFetch(int code, String message) {
        //设置为可点击
        customerButton.setClickable(true);
        customerBelowButton.setClickable(true);
        showToast("获取联系人失败，请重试！");
    }

    public void loadProduct(int productID) {
        // Stores the id before requesting, so later comment, score and count requests use the same
        // product. A loading message shows while the request runs.
        productId = productID;
        detailPresenter.requestProductDetail(productId);
        showLoadingMessage("加载中");
    }

    public void loadSupplier(int supplierId) {
        // Supplier details go through detailPresenter; in this class supplierPresenter only serves
        // the chat contact request.
        detailPresenter.requestSupplier(supplierId);
    }


    public void loadCommentCount() {
        // This request and the comment and score requests use the current productId, set by
        // initView or loadProduct.
        detailPresenter.requestCommentCount(productId);
    }

    public void loadComments(int page, int pageSize, int filterType) {
        // In reload, page, pageSize and filterType come from the review fragment's own state.
        detailPresenter.requestComments(page, pageSize, productId, filterType);
    }

    public void loadScore() {
        detailPresenter.requestScore(productId);
    }


    public void openGallery() {
        // Requires loaded details. The image list goes to the gallery as extra data, which
        // ProductGalleryActivity reads in initView.
        if (productDetailData.getProductImageList() != null && productDetailData.getProductImageList().size() > 0) {
            openActivityWithData(ProductGalleryActivity.class, productDetailData.getProductImageList());
        } else {
            showToast("该商品没有相册！");
        }
    }


    public void clearBundle(int flag) {
        // Clears the bundle from getBundle, which the handlers here fill before opening a screen.
        getBundle().clear();
    }

    //检查商品是否全部为只看不买的属性
    public boolean isAllViewOnly(List<ProductDetailData.ProductSku> productSkuList) {
        // Returns true when no SKU can be bought and stops at the first SKU that is not view-only.
        // An empty list gives true.
        boolean flag = true;
        for (int i = 0; i < productSkuList.size(); i++) {
            if (!productSkuList.get(i).isViewOnly()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    //判断是否全部缺货
    boolean isAllOutOfStock(List<ProductDetailData.ProductSku> productSkuList) {
        // An SKU counts as in stock when its getRangeLimit1 value does not exceed its stock. For
        // example, SKUs with (limit 5, stock 3) and (limit 1, stock 3) give false, since the
        // second passes 1 <= 3; with only the first SKU the result is true. An empty list gives
        // true.
        boolean isOutStock = true;
        for (int i = 0; i < productSkuList.size(); i++) {
            if (productSkuList.get(i).getRangeLimit1() <= productSkuList.get(i).getStock()) {
                isOutStock = false;
                break;
            }
        }
        return isOutStock;
    }

    @Override
    public void onExtraResult(int code, String message) {
        // Swaps the content for the error layout; reload swaps it back once data is bound from the
        // cache.
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void reload() {
        // Rebinds the current tab from cached data where possible and requests any missing piece
        // again. The content layout comes back only when data was bound from the cache.
        switch (currentTab) {
            //商品详情
            case 0:
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.product_details_frame_layout, detailFragment);
                fragmentTransaction.commit();
                if (productMainData != null && productDetailData != null) {
                    detailFragment.setProductDetail(productDetailData, selectedSkuId);
                    detailFragment.setMainData(productMainData);
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadProduct(productId);
                }
                break;
            //商品介绍
            case 1:
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.product_details_frame_layout, introFragment);
                fragmentTransaction.commit();
                // Cached productMainData is also required here, although only productDetailData is
                // bound to the intro fragment.
                if (productMainData != null && productDetailData != null) {
                    introFragment.setProductDetail(productDetailData);
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    loadProduct(productId);
                }
                break;
            //商品评价
            case 2:
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.product_details_frame_layout, commentFragment);
                fragmentTransaction.commit();
                // The review tab's three parts are checked separately, and only the comment list
                // decides whether the content layout comes back here.
                if (productComment == null) {
                    loadComments(commentFragment.getPage(), commentFragment.getPageSize(), commentFragment.getFilterType());
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    commentFragment.showComments(productComment);
                }

                if (productScore == null) {
                    loadScore();
                } else {
                    commentFragment.setScore(productScore);
                }

                if (productCommentCount == null) {
                    loadCommentCount();
                } else {
                    commentFragment.setCommentCount(productCommentCount);
                }

                break;
        }
    }

    @Override
    public void onCouponsByPersonLoaded(CouponsListByPerIDData data) {

    }

    @Override
    public void onCouponsByPersonFailed(int code, String message) {
    }


    @Override
    public void showCoupons(CouponsListData data) {

        // Guarded in case the details fragment has not been built yet.
        if (detailFragment != null) {
            detailFragment.setCoupons(data);
        }

    }

    @Override
    public void onLoadError(int code, String message) {

    }

    @Override
    public void onReceiveData(CouponsListData data) {

    }

    @Override
    public void onReceiveError(int code, String message) {

    }

    /**
     * 刷新详情界面
     */
    @Override
    public void onReceiveSuccess() {
        if (detailFragment != null) {
            detailFragment.refresh();
        }
    }

    @Override
    public void onReceiveFailed(int code, String message) {

    }


    public void receiveCoupon(int couponId) {
        // Claims the coupon through couponPresenter, the same presenter that loads the supplier's
        // coupon list.
        couponPresenter.receiveCoupon(couponId);
    }

    @Override
    public void showData(FrequentlyPurchaseBilListData data) {

    }

    @Override
    public void onDataError(int code, String message) {

    }

    @Override
    public void onFrequentAdded() {
        showToast("添加到常购成功！");
    }

    @Override
    public void showFailure(int code, String message) {
        showToast(message);
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteError(int code, String message) {

    }

    @Override
    public void onAddToCartSuccess() {

    }


    @Override
    public void onAddToCartError(int code, String message) {

    }

}
