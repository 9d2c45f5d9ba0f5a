/*
 * Lets the user rate an order that is waiting for a buyer comment: the order detail is loaded
 * through the presenter by its guid, then the screen shows two five-star rows (goods and
 * logistics) and one card per product with a good/mid/bad choice and free text. Star taps store a
 * 1-5 value in goodsScore or logisticsScore. Card edits are written straight into the
 * OrderGoodsSku objects handed to showGoodsList. Submitting passes the two star values to the
 * presenter, and onCommentSuccess returns the order id to the caller and closes the screen.
 * Tapping the other-goods row asks the presenter to switch between the first product only and the
 * full list.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.entity.OrderGoodsSku;

import util.ToastUtil;

import app.constants.BusinessEnums;

import app.presenter.impl.OrderDetailPresenter;

import contract.OrderCommentPresenterContract;

import app.view.OrderDetailCallback;

import app.widget.timer.ViewUtil;

import widget.TitleBar;

import java.util.List;

public class OrderCommentActivity extends BaseMVPActivity implements View.OnClickListener, OrderDetailCallback {

    /**
     * One key serves three purposes: the launching intent extra, the saved-state entry and the
     * result extra.
     */
    public static final String EXTRA_ORDER_GUID = "order_guid";

    private RelativeLayout rootLayout;

    private LinearLayout goodsScoreLayout;
    private TextView goodsScoreText;
    /**
     * Star count from 1 to 5, taken from the tapped star's child index plus one; it stays 0 until
     * setGoodsScore first runs.
     */
    private int goodsScore;

    private LinearLayout logisticsScoreLayout;
    private TextView logisticsScoreText;
    private int logisticsScore;

    private LinearLayout goodsItemsLayout;
    private LinearLayout otherGoodsLayout;
    private TextView otherGoodsNumView;
    /**
     * True when showGoodsList last drew every product. The other-goods tap sends the opposite
     * value to the presenter.
     */
    private boolean otherGoodsExpanded = false;

    private LinearLayout resultErrorLayout;

    private OrderCommentPresenterContract presenter;
    private String orderGuid;

    /**
     * Only the guid is saved. The order detail is fetched again on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(EXTRA_ORDER_GUID, orderGuid);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            orderGuid = savedInstanceState.getString(EXTRA_ORDER_GUID);
            // Uses the presenter, so createPresenters must already have run; the restored guid
            // triggers a fresh load of the detail.
            presenter.loadOrderDetail(orderGuid, 0);
        }
    }

    /**
     * Treats the ImageView children of goodsScoreLayout as a star row. The tapped star and every
     * star before it show checked, and the stars after it show unchecked. For example, tapping the
     * third of five stars sets goodsScore to 3, with stars 1-3 checked and 4-5 unchecked. The
     * score is the child index plus one, so it matches the star position only while the row holds
     * nothing but the star images. If no child has the id, all stars show checked and the score
     * keeps its old value.
     */
    private void setGoodsScore(int id) {
        boolean isShowUnSelected = false;
        for (int i = 0; i < goodsScoreLayout.getChildCount(); i++) {
            View view = goodsScoreLayout.getChildAt(i);
            if (view != null && view instanceof ImageView) {
                if (view.getId() == id) {
                    goodsScore = i + 1;
                    isShowUnSelected = true;
                    ((ImageView) view).setImageResource(R.mipmap.order_comment_star_check);
                } else {
                    if (isShowUnSelected) {
                        ((ImageView) view).setImageResource(R.mipmap.order_comment_star_uncheck);
                    } else {
                        ((ImageView) view).setImageResource(R.mipmap.order_comment_star_check);
                    }
                }
            }
        }
        // The label text comes from the score, including the 0 it holds before any star matched.
        goodsScoreText.setText(ViewUtil.satisfactionText(goodsScore));
    }

    /**
     * Works the same way as setGoodsScore, but on the logistics row and logisticsScore.
     */
    private void setLogisticsScore(int id) {
        boolean isShowUnSelected = false;
        for (int i = 0; i < logisticsScoreLayout.getChildCount(); i++) {
            View view = logisticsScoreLayout.getChildAt(i);
            if (view != null && view instanceof ImageView) {
                if (view.getId() == id) {
                    logisticsScore = i + 1;
                    isShowUnSelected = true;
                    ((ImageView) view).setImageResource(R.mipmap.order_comment_star_check);
                } else {
                    if (isShowUnSelected) {
                        ((ImageView) view).setImageResource(R.mipmap.order_comment_star_uncheck);
                    } else {
                        ((ImageView) view).setImageResource(R.mipmap.order_comment_star_check);
                    }
                }
            }
        }
        logisticsScoreText.setText(ViewUtil.satisfactionText(logisticsScore));
    }

    /**
     * Every star, the retry layout, the other-goods row and the submit button are all routed here
     * through their view ids.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Tapping the error layout retries the detail load with the same guid.
            case R.id.result_network_error:
                presenter.loadOrderDetail(orderGuid, 0);
                break;

            case R.id.order_comment_goods_one:
                setGoodsScore(R.id.order_comment_goods_one);
                break;

            case R.id.order_comment_goods_two:
                setGoodsScore(R.id.order_comment_goods_two);
                break;

            case R.id.order_comment_goods_three:
                setGoodsScore(R.id.order_comment_goods_three);
                break;

            case R.id.order_comment_goods_four:
                setGoodsScore(R.id.order_comment_goods_four);
                break;

            case R.id.order_comment_goods_five:
                setGoodsScore(R.id.order_comment_goods_five);
                break;

            case R.id.order_comment_logistics_one:
                setLogisticsScore(R.id.order_comment_logistics_one);
                break;

            case R.id.order_comment_logistics_two:
                setLogisticsScore(R.id.order_comment_logistics_two);
                break;

            case R.id.order_comment_logistics_three:
                setLogisticsScore(R.id.order_comment_logistics_three);
                break;

            case R.id.order_comment_logistics_four:
                setLogisticsScore(R.id.order_comment_logistics_four);
                break;

            case R.id.order_comment_logistics_five:
                setLogisticsScore(R.id.order_comment_logistics_five);
                break;

            case R.id.order_comment_other_goods_layout:
                // Sends true while collapsed and false while expanded. The flag itself only
                // changes when showGoodsList redraws.
                presenter.toggleOtherGoods(!otherGoodsExpanded ? true : false);
                break;

            case R.id.order_comment_submit:
                // A loading indicator goes up before the request. Only the two star scores are
                // passed here; the per-product choices and texts exist only inside the
                // OrderGoodsSku objects edited in showGoodsList.
                showLoadingDefault();
                presenter.submitComment(goodsScore, logisticsScore);
                break;

            default:
                break;
        }
    }

    @Override
    public void createPresenters() {
        // The presenter gets this activity as its OrderDetailCallback, so its results come back
        // through showOrderDetail, showGoodsList, onCommentSuccess and the network-error methods.
        presenter = new OrderDetailPresenter(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        setTitleBar(titleBar);
        titleBar.setTitle("订单评价");
        titleBar.showBackButton();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentLayout(R.layout.order_comment);

        rootLayout = findViewById(R.id.order_comment_layout);

        //货物评分
        goodsScoreLayout = findViewById(R.id.order_comment_goods_layout);
        // All five goods stars share this activity as listener; onClick tells them apart by id.
        findViewById(R.id.order_comment_goods_one).setOnClickListener(this);
        findViewById(R.id.order_comment_goods_two).setOnClickListener(this);
        findViewById(R.id.order_comment_goods_three).setOnClickListener(this);
        findViewById(R.id.order_comment_goods_four).setOnClickListener(this);
        findViewById(R.id.order_comment_goods_five).setOnClickListener(this);
        goodsScoreText = findViewById(R.id.order_comment_goods_result);

        //物流评分
        logisticsScoreLayout = findViewById(R.id.order_comment_logistics_layout);
        findViewById(R.id.order_comment_logistics_one).setOnClickListener(this);
        findViewById(R.id.order_comment_logistics_two).setOnClickListener(this);
        findViewById(R.id.order_comment_logistics_three).setOnClickListener(this);
        findViewById(R.id.order_comment_logistics_four).setOnClickListener(this);
        findViewById(R.id.order_comment_logistics_five).setOnClickListener(this);
        logisticsScoreText = findViewById(R.id.order_comment_logistics_result);

        goodsItemsLayout = findViewById(R.id.order_comment_goods_views);
        otherGoodsLayout = findViewById(R.id.order_comment_other_goods_layout);
        otherGoodsLayout.setOnClickListener(this);
        otherGoodsNumView = findViewById(R.id.order_comment_other_goods_num);

        findViewById(R.id.order_comment_submit).setOnClickListener(this);

        resultErrorLayout = findViewById(R.id.result_network_error);
        // The error layout doubles as a retry button.
        resultErrorLayout.setOnClickListener(this);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // Without the guid extra no load starts, and the screen stays as laid out with no
        // products.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_ORDER_GUID)) {
            orderGuid = intent.getStringExtra(EXTRA_ORDER_GUID);
            presenter.loadOrderDetail(orderGuid, 0);
        }
    }

    /**
     * A null detail is ignored. Otherwise the order's business state decides whether the screen
     * stays open.
     */
    @Override
    public void showOrderDetail(OrderDetail detail) {
        if (detail != null) {
            rootLayout.setVisibility(View.VISIBLE);

            // Only an order in the WAIT_BUYER_COMMENT stage can be rated here; any other state
            // shows a toast and closes the activity.
            if (detail.getOrderInfo().getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_COMMENT.getValue()) {
                // Both rows default to five stars, which also sets both scores to 5 before the
                // user taps anything.
                setGoodsScore(R.id.order_comment_goods_five);
                setLogisticsScore(R.id.order_comment_logistics_five);
                if (detail.getProductsInfo() != null) {
                    // At first only the first product is drawn, and the full count goes along so
                    // showGoodsList can label how many are hidden.
                    showGoodsList(detail.getProductsInfo().subList(0, 1), detail.getProductsInfo().size());
                }

                // The other-goods row only makes sense when there is more than one product.
                if (detail.getProductsInfo() != null && detail.getProductsInfo().size() > 1) {
                    otherGoodsLayout.setVisibility(View.VISIBLE);
                } else {
                    otherGoodsLayout.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.show(OrderCommentActivity.this, R.string.order_comment_not_stage);
                finish();
            }
        }
    }

    @Override
    public void onCommentSuccess(OrderDetail detail) {
        ToastUtil.show(OrderCommentActivity.this, R.string.order_comment_success);
        Intent intent = new Intent();
        // The caller receives the commented order's id with RESULT_OK, taken from the detail the
        // presenter returned.
        intent.putExtra(EXTRA_ORDER_GUID, detail.getOrderInfo().getOrdID_g());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clears and rebuilds goodsItemsLayout from the given list on each call. goodsNum is the total
     * number of products in the order, not the number drawn.
     */
    @Override
    public void showGoodsList(List<OrderGoodsSku> goodsList, int goodsNum) {
        if (goodsList != null && goodsItemsLayout != null) {
            goodsItemsLayout.removeAllViews();

            for (final OrderGoodsSku orderGoods : goodsList) {
                // Inflating with a null parent means the item root's layout_ attributes are not
                // applied; addView later gives it default layout params.
                View itemView = getLayoutInflater().inflate(R.layout.order_comment_item, null);
                ImageView imageView = itemView.findViewById(R.id.order_comment_img);
                TextView titleView = itemView.findViewById(R.id.order_comment_title);
                RadioGroup group = itemView.findViewById(R.id.order_comment_radio_group);
                final EditText textView = itemView.findViewById(R.id.order_comment_text);

                ImageLoader.getInstance().displayImage(orderGoods.getDefaultPicture(), imageView);
                titleView.setText(orderGoods.getProName());
                textView.setText(orderGoods.getContent() == null ? "" : orderGoods.getContent());
                // The radio button is pre-checked from the stored kind before the listener is
                // attached, so this setup does not rewrite the content. Any other kind value
                // leaves no button checked.
                if (orderGoods.getKind() == BusinessEnums.RatingLevel.GOOD.getValue()) {
                    group.check(R.id.order_comment_good);
                } else if (orderGoods.getKind() == BusinessEnums.RatingLevel.MID.getValue()) {
                    group.check(R.id.order_comment_mid);
                } else if (orderGoods.getKind() == BusinessEnums.RatingLevel.BAD.getValue()) {
                    group.check(R.id.order_comment_bad);
                }

                // Stores the new kind. If the current text is exactly one of the other two preset
                // phrases, it is swapped for the preset phrase of the new choice, while any text
                // the user wrote is kept. For example, if content equals the mid phrase and the
                // user picks good, it becomes the good phrase; if content is the user's own
                // sentence, it stays.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.order_comment_good) {
                            orderGoods.setKind(BusinessEnums.RatingLevel.GOOD.getValue());
                            String content = orderGoods.getContent();
                            if (content != null) {
                                if (content.equals(getString(R.string.order_comment_mid)) ||
                                        content.equals(getString(R.string.order_comment_bad))) {
                                    orderGoods.setContent(getString(R.string.order_comment_good));
                                }
                            }
                        } else if (checkedId == R.id.order_comment_mid) {
                            orderGoods.setKind(BusinessEnums.RatingLevel.MID.getValue());
                            String content = orderGoods.getContent();
                            if (content != null) {
                                if (content.equals(getString(R.string.order_comment_good)) ||
                                        content.equals(getString(R.string.order_comment_bad))) {
                                    orderGoods.setContent(getString(R.string.order_comment_mid));
                                }
                            }
                        } else if (checkedId == R.id.order_comment_bad) {
                            orderGoods.setKind(BusinessEnums.RatingLevel.BAD.getValue());
                            String content = orderGoods.getContent();
                            if (content != null) {
                                if (content.equals(getString(R.string.order_comment_good)) ||
                                        content.equals(getString(R.string.order_comment_mid))) {
                                    orderGoods.setContent(getString(R.string.order_comment_bad));
                                }
                            }
                        }

                        // Writing the text back fires afterTextChanged below, which stores the
                        // same string again. The cursor is then put at the end.
                        textView.setText(orderGoods.getContent());
                        textView.setSelection(orderGoods.getContent().length());
                    }
                });

                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit copies the whole field into the product object. That object is
                        // the only place the typed comment is kept.
                        orderGoods.setContent(s.toString());
                    }
                });

                goodsItemsLayout.addView(itemView);
            }

            // If every product is drawn, the list counts as expanded and the label offers to hide
            // them. Otherwise the label counts the hidden ones as goodsNum - 1; for example, 4
            // products with one drawn gives 3.
            if (goodsList.size() == goodsNum) {
                otherGoodsNumView.setText(R.string.order_comment_hide_goods_info);
                otherGoodsExpanded = true;
            } else {
                otherGoodsNumView.setText(String.format("点评其他%s条商品信息", goodsNum - 1));
                otherGoodsExpanded = false;
            }
            // Arrow up while expanded, down while collapsed, placed at the label's right.
            otherGoodsNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, otherGoodsExpanded ? R.mipmap.arrow_up : R.mipmap.arrow_down, 0);
        }
    }

    /**
     * Shown on load failure. Tapping it calls loadOrderDetail again through onClick.
     */
    @Override
    public void showNetworkError() {
        resultErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetworkError() {
        resultErrorLayout.setVisibility(View.GONE);
    }
}
