/*
 * Shows one buyer order and the actions allowed at its current state. An order GUID and a numeric
 * id come from the launching intent or from saved state, and each load, reload or retry passes
 * both to the presenter made in createPresenters, which is given this activity as its
 * OrderDetailView. showOrderDetail turns a returned OrderDetail into price lines, a status block
 * chosen by order state, logistics, receiver, goods, seller and order sections. Clicks on the
 * option text, the goods toggle and the retry area go to the presenter, while the seller and order
 * sections fold locally. The static commentDone and receiveDone flags record finished actions and
 * go back to the caller as result extras when the back key finishes the activity.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.entity.OrderDetailInfo;
import com.ralderio.chaoshi.entity.OrderGoodsSku;
import com.ralderio.chaoshi.view.AlipayReceiveDialog;
import com.ralderio.chaoshi.view.CommentGuideDialog;
import com.ralderio.chaoshi.view.ConfirmDialog;
import com.ralderio.chaoshi.view.SmileyListView;

import util.PriceFormatter;

import util.ToastUtil;

import app.constants.BusinessEnums;

import app.presenter.impl.OrderDetailPresenterImpl;

import presenter.OrderDetailPresenter;

import app.view.OrderDetailView;

import widget.TitleBar;

import message.adapter.OrderGoodsAdapter;

import java.util.List;

/**
 * 描述：订单详情
 */
public class OrderDetailActivity extends BaseMVPActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OrderDetailView {
    /**
     * Key for the order GUID in the incoming intent and in saved state. The intent sent to
     * OrderCommentActivity uses it too, and onOtherActivityResult needs it in the comment result
     * before it counts that result.
     */
    public static final String EXTRA_ORDER_GUID = "order_guid";
    /**
     * Key for the numeric order id in the incoming intent and in saved state. A missing intent
     * extra reads as 0.
     */
    public static final String EXTRA_ORDER_ID = "order_id";

    /**
     * 订单编号、订单GUID
     */
    private String orderGuid;
    /**
     * Stays 0 when neither the intent nor saved state supplied an id. Every load call passes it
     * together with orderGuid, and the go-pay click forwards both to OrderPayActivity.
     */
    private int orderId;
    /**
     * 是否进行过评价、确认收货
     */
    public static boolean commentDone = false;
    /**
     * Static, so the value belongs to the class rather than to one screen, and nothing in this
     * class sets either flag back to false. onCommentSuccess sets it and onKeyDown reports it.
     */
    public static boolean receiveDone = false;
    /**
     * Result extra keys under which onKeyDown returns commentDone and receiveDone to the caller.
     */
    public static final String EXTRA_HAS_COMMENT = "hasComment";
    public static final String EXTRA_HAS_RECEIVE = "hasReceive";

    /**
     * 评价请求code
     */
    private static final int REQUEST_CODE_COMMENT = 1002;

    /**
     * 视图
     */
    private ScrollView scrollView;
    /**
     * Every view field below is assigned in initView and stays null until that method has run.
     */
    private LinearLayout contentLayout;
    private TextView statusText; //订单状态
    /**
     * Hidden in the refund states and in the finished states SUCCESS and WAIT_SELLER_COMMENT. No
     * branch in this class shows it again.
     */
    private RelativeLayout statusLayout; //未完成、完成订单操作提示状态
    private ImageView statusIcon;   //订单状态图标
    private TextView statusDescText; //订单状态下一步描述tip
    private TextView statusMoreText; //订单状态下一步详细描述分隔
    /**
     * Its label changes with the order state, but a click is always passed to
     * presenter.handleOption with no arguments.
     */
    private TextView optionText;    //是否进行下一步操作
    private RelativeLayout refundLayout; //退款信息
    private TextView refundTypeText;
    private TextView refundReasonText;
    private RelativeLayout logisticLayout; //物流信息
    private TextView logisticTypeText;
    private TextView logisticNumberText;
    private TextView logisticTelText;
    private TextView logisticRemarkTagText;
    private TextView logisticRemarkText;

    private TextView receiverText;   //收货人信息
    private TextView receiverAddressText;   //收货地址
    private TextView transportWayTagText; //配送方式
    private TextView transportWayText;
    private SmileyListView goodsListView; //商品信息列表
    /**
     * Visible only when the order has more than one product. A click asks the presenter to toggle
     * the goods list.
     */
    private LinearLayout otherGoodsLayout; //其他商品信息
    private TextView otherGoodsNumText;
    private TextView goodsNumText; //共几件商品
    private TextView goodsTotalPriceText; //小计
    private TextView sellerInfoToggle; //是否显示卖家信息
    private LinearLayout sellerInfoLayout; //卖家信息
    private TextView sellerNameText;
    private TextView sellerTelText;
    private TextView orderInfoToggle;   //是否显示订单信息
    private RelativeLayout orderInfoLayout;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView buyerMessageTagText; //买家留言
    private TextView buyerMessageText;
    private TextView buyerPayWayText;
    /**
     * Holds the original and the changed amounts. In the WAIT_BUYER_PAY state it is visible only
     * for a changed order.
     */
    private LinearLayout payLayout; //应付金额
    private TextView payTagText;
    private TextView payAllText;
    private TextView payChangeText;
    private ImageView payImage;
    private TextView payTimeText;   //支付、发货、收货、评价、关闭等时间戳
    private TextView sendTimeText;
    private TextView receiveTimeText;
    private TextView commentTimeText;
    private TextView closeTimeText;
    /**
     * Bottom bar holding the go-pay button. WAIT_BUYER_PAY makes it visible and CLOSE hides it.
     */
    private RelativeLayout payBar; //去支付区域
    private TextView shouldPayText;
    private TextView freightText;
    private TextView priceTotalText;
    private TextView priceFreightText;
    private TextView priceCouponText;
    private TextView pricePayText;

    /**
     * A click on this layout retries the load with the current identifiers.
     */
    private LinearLayout networkErrorLayout;    //网络错误提示布局

    /**
     * Built once, on the first showOrderDetail, from that detail's product list. Later loads only
     * notify it.
     */
    private OrderGoodsAdapter goodsAdapter;
    /**
     * 货到付款确认支付弹窗、
     */
    private AlipayReceiveDialog alipayDialog;
    /**
     * 取消订单确认弹窗
     */
    private ConfirmDialog cancelDialog;
    /**
     * 确认收货提醒评价弹窗
     */
    private CommentGuideDialog commentDialog;

    /**
     * Presenter
     */
    private OrderDetailPresenter presenter;


    /**
     * activity finish前保存重要数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves both identifiers so that a recreated activity can reload the same order.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(EXTRA_ORDER_GUID, orderGuid);
            // A null GUID is stored as is, and a missing id is stored as 0.
            outState.putInt(EXTRA_ORDER_ID, orderId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Either key is enough to trigger a reload. A missing GUID reads as null and a missing
            // id as 0.
            if (savedInstanceState.containsKey(EXTRA_ORDER_GUID) || savedInstanceState.containsKey(EXTRA_ORDER_ID)) {
                orderGuid = savedInstanceState.getString(EXTRA_ORDER_GUID);
                orderId = savedInstanceState.getInt(EXTRA_ORDER_ID);
                // Uses the presenter field, so this depends on createPresenters having run before
                // this callback.
                presenter.loadOrderDetail(orderGuid, orderId);
            }
        }
    }

    @Override
    public void createPresenters() {
        // The activity is the constructor argument. Every load and every order action in this
        // class goes through this one instance.
        presenter = new OrderDetailPresenterImpl(this);
    }


    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        setTitleBar(titleBar);
        titleBar.setTitle("订单详情");
        titleBar.build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        // The go-pay button is looked up only to attach the click listener, so it is not kept in a
        // field.
        findViewById(R.id.order_detail_go_pay).setOnClickListener(this);
        // This needs initView to have run already, because these fields are assigned there and
        // would otherwise still be null.
        optionText.setOnClickListener(this);
        otherGoodsLayout.setOnClickListener(this);
        sellerInfoToggle.setOnClickListener(this);
        orderInfoToggle.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        //获取订单详情
        Intent intent = getIntent();
        if (intent != null) {
            // Loads only when at least one identifier is present. Without either, no request is
            // made and the layout stays as inflated.
            if (intent.hasExtra(EXTRA_ORDER_GUID) || intent.hasExtra(EXTRA_ORDER_ID)) {
                // Each of the two fields is overwritten, even if the intent carries only one of
                // the two extras.
                orderGuid = intent.getStringExtra(EXTRA_ORDER_GUID);
                orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0);
                presenter.loadOrderDetail(orderGuid, orderId);
            }
        }
    }

    @Override
    public void initView() {
        // The layout must be set first, because every findViewById below searches it.
        setContentLayout(R.layout.order_detail);
        scrollView = findViewById(R.id.order_detail_scrollview);
        contentLayout = findViewById(R.id.order_detail_layout);
        statusText = findViewById(R.id.order_detail_status);
        statusLayout = findViewById(R.id.order_detail_status_layout);
        statusIcon = findViewById(R.id.order_detail_status_icon);
        statusDescText = findViewById(R.id.order_detail_status_description);
        statusMoreText = findViewById(R.id.order_detail_status_description_more);
        optionText = findViewById(R.id.order_detail_option);
        refundLayout = findViewById(R.id.order_detail_refund_layout);
        refundTypeText = findViewById(R.id.order_detail_refund_type);
        refundReasonText = findViewById(R.id.order_detail_refund_reason);
        logisticLayout = findViewById(R.id.order_detail_logistic_layout);
        logisticTypeText = findViewById(R.id.order_detail_logistic_type);
        logisticNumberText = findViewById(R.id.order_detail_logistic_number);
        logisticTelText = findViewById(R.id.order_detail_logistic_tel);
        logisticRemarkTagText = findViewById(R.id.order_detail_logistic_remark_tag);
        logisticRemarkText = findViewById(R.id.order_detail_logistic_remark);
        receiverText = findViewById(R.id.order_detail_receiver);
        receiverAddressText = findViewById(R.id.order_detail_receiver_address);
        transportWayTagText = findViewById(R.id.order_detail_transpor_way_tag);
        transportWayText = findViewById(R.id.order_detail_transpor_way);
        goodsListView = findViewById(R.id.order_detail_goods_listview);
        otherGoodsLayout = findViewById(R.id.order_detail_other_goods_layout);
        otherGoodsNumText = findViewById(R.id.order_detail_other_goods_num);
        goodsNumText = findViewById(R.id.order_detail_goods_num);
        goodsTotalPriceText = findViewById(R.id.order_detail_goods_total_price);
        sellerInfoToggle = findViewById(R.id.order_detail_seller_info_toggle);
        sellerInfoLayout = findViewById(R.id.order_detail_seller_info_layout);
        sellerNameText = findViewById(R.id.order_detail_seller_name);
        sellerTelText = findViewById(R.id.order_detail_seller_tel);
        orderInfoToggle = findViewById(R.id.order_detail_order_info_toggle);
        orderInfoLayout = findViewById(R.id.order_detail_order_info_layout);
        orderNumberText = findViewById(R.id.order_detail_order_number);
        orderTimeText = findViewById(R.id.order_detail_order_time);
        buyerMessageTagText = findViewById(R.id.order_detail_buyer_message_tag);
        buyerMessageText = findViewById(R.id.order_detail_buyer_message);
        buyerPayWayText = findViewById(R.id.order_detail_buyer_pay_way);
        payLayout = findViewById(R.id.order_detail_pay_layout);
        payTagText = findViewById(R.id.order_detail_pay_tag);
        payAllText = findViewById(R.id.order_detail_pay_all);
        payChangeText = findViewById(R.id.order_detail_pay_change);
        payImage = findViewById(R.id.order_detail_pay_img);
        payTimeText = findViewById(R.id.order_detail_pay_time);
        sendTimeText = findViewById(R.id.order_detail_send_time);
        receiveTimeText = findViewById(R.id.order_detail_receive_time);
        commentTimeText = findViewById(R.id.order_detail_comment_time);
        closeTimeText = findViewById(R.id.order_detail_close_time);
        payBar = findViewById(R.id.order_detail_pay_bar);
        shouldPayText = findViewById(R.id.order_detail_should_pay);
        freightText = findViewById(R.id.order_detail_freight);
        networkErrorLayout = findViewById(R.id.result_network_error);
        priceTotalText = findViewById(R.id.order_detail_price_detail_all_money);
        priceFreightText = findViewById(R.id.order_detail_price_detail_freight);
        priceCouponText = findViewById(R.id.order_detail_price_detail_coupon);
        pricePayText = findViewById(R.id.order_detail_price_detail_pay_money);
    }

    /**
     * 订单详情
     */
    @Override
    public void showOrderDetail(OrderDetail orderDetail) {
        // A null detail, or a detail without order info, leaves every view unchanged, including
        // the goods list.
        if (orderDetail != null && orderDetail.getOrderInfo() != null) {
            OrderDetailInfo orderInfo = orderDetail.getOrderInfo();
            //价格详情
            String priceTotal = String.format("商品金额：¥%s", PriceFormatter.format(orderInfo.getGrandTotal()));
            // The colour span starts at index 5, just after the five-character label. Example: if
            // the formatter yields 12.50, the text has 11 characters and indexes 5 to 11 colour
            // the ¥ sign and the amount.
            SpannableStringBuilder priceTotalSb = new SpannableStringBuilder(priceTotal);
            priceTotalSb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 5, priceTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTotalText.setText(priceTotalSb);
            priceFreightText.setText(String.format("运费：¥%s", PriceFormatter.format(orderInfo.getFreight())));
            // Only an exact zero coupon amount hides the coupon line. Any other value is shown.
            if (orderInfo.getCouponAmount() == 0) {
                priceCouponText.setVisibility(View.GONE);
            } else {
                priceCouponText.setVisibility(View.VISIBLE);
                priceCouponText.setText(String.format("优惠劵：¥%s", PriceFormatter.format(orderInfo.getCouponAmount())));
            }
            // The paid total on this line and the amounts in the pay bar and the pay layout all
            // come from getShouldPayMoney.
            pricePayText.setText(String.format("应付金额：¥%s", PriceFormatter.format(orderInfo.getShouldPayMoney())));

            //订单基本信息
            statusText.setText(String.format("订单状态：%s", orderInfo.getOrdBizStateName())); //订单状态
            // The arrive-pay channel puts an icon to the right of the status text. Other channels
            // clear the compound drawables, so a reload cannot keep an old icon.
            if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.order_arrive_pay, 0);
            } else {
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            //描述文字、操作提示文字
            if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_PAY.getValue()) {
                // Each state branch sets only its own views. A view that a branch does not touch
                // keeps whatever an earlier load gave it, and showOrderDetail runs again after
                // cancel, receive, comment, login and retry.
                statusIcon.setImageResource(R.mipmap.order_detail_wait_pay);
                optionText.setText("取消订单");
                statusDescText.setText("请及时付款");
                statusMoreText.setText("请在2天内付款，若未及时付款系统将自动取消订单！");

                //显示应付金额
                payLayout.setVisibility(orderInfo.isChangeOrder() ? View.VISIBLE : View.GONE);
                // The pay bar's go-pay button opens OrderPayActivity with the current identifiers.
                payBar.setVisibility(View.VISIBLE);
                //有运费
                if (orderInfo.getFreight() > 0) {
                    // The freight note appears only for a strictly positive freight. Zero or less
                    // hides it.
                    freightText.setVisibility(View.VISIBLE);
                    String freightStr = String.format("(含运费¥%s元)", PriceFormatter.format(orderInfo.getFreight()));
                    freightText.setText(freightStr);
                } else {
                    freightText.setVisibility(View.GONE);
                }
                // Example: a formatted amount of 35.00 is shown as ¥35.00元.
                String shouldPayStr = String.format("¥%s元", PriceFormatter.format(orderInfo.getShouldPayMoney()));
                shouldPayText.setText(shouldPayStr); //应付金额

            } else if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_SELLER_SEND.getValue()) {
                // Arrive-pay orders hide the payment time, and other channels show the pay date.
                // The later branches repeat this same rule.
                statusIcon.setImageResource(R.mipmap.order_detail_wait_send);
                optionText.setText("提醒发货");
                statusDescText.setText("卖家还未发货");
                statusMoreText.setText("48小时后卖家还未发货，点击提醒发货！");

                if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                    payTimeText.setVisibility(View.GONE);
                } else {
                    payTimeText.setVisibility(View.VISIBLE);
                    payTimeText.setText(String.format("付款时间：%s", orderInfo.getPayDate()));
                }

            } else if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_RECEIVE.getValue()) {
                // Adds logistics and the shipping time to the payment-time rule of the
                // waiting-to-send state.
                statusIcon.setImageResource(R.mipmap.order_detail_wait_receive);
                optionText.setText("确认收货");
                statusDescText.setText("卖家已发货");
                statusMoreText.setText("请即时确认收货，系统将于15天后自动确认收货！");

                //物流信息
                showLogisticInfo(orderDetail);

                if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                    payTimeText.setVisibility(View.GONE);
                } else {
                    payTimeText.setVisibility(View.VISIBLE);
                    payTimeText.setText(String.format("付款时间：%s", orderInfo.getPayDate()));
                }
                sendTimeText.setVisibility(View.VISIBLE);
                sendTimeText.setText(String.format("发货时间：%s", orderInfo.getShippedDate()));
            } else if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_BUYER_COMMENT.getValue()) {
                // Shows the receive time as well as everything the waiting-to-receive state shows.
                statusIcon.setImageResource(R.mipmap.order_detail_wait_comment);
                optionText.setText("我要评价");
                statusDescText.setText("您还未对本次交易做出评价");
                statusMoreText.setText("给出你的评价，让交易变得更透明！");

                //物流信息
                showLogisticInfo(orderDetail);

                if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                    payTimeText.setVisibility(View.GONE);
                } else {
                    payTimeText.setVisibility(View.VISIBLE);
                    payTimeText.setText(String.format("付款时间：%s", orderInfo.getPayDate()));
                }
                sendTimeText.setVisibility(View.VISIBLE);
                sendTimeText.setText(String.format("发货时间：%s", orderInfo.getShippedDate()));
                receiveTimeText.setVisibility(View.VISIBLE);
                receiveTimeText.setText(String.format("收货时间：%s", orderInfo.getReceiveDate()));
            } else if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_COMMODITY.getValue() ||
                    orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_COMMODITY_DOING.getValue() ||
                    orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_DOING.getValue() ||
                    orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.REFUND_SUCCESS.getValue()) {
                //订单退款
                statusLayout.setVisibility(View.GONE);
                // The refund states replace the status block with refund details. getRefundInfo is
                // used without a null check, so in these states the detail must carry refund info.
                refundLayout.setVisibility(View.VISIBLE);
                refundTypeText.setText(String.format("退款类型：%s", orderDetail.getRefundInfo().getRefundType()));
                refundReasonText.setText(String.format("退款原因：%s", orderDetail.getRefundInfo().getRefundReason()));

                if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                    payTimeText.setVisibility(View.GONE);
                } else {
                    payTimeText.setVisibility(View.VISIBLE);
                    payTimeText.setText(String.format("付款时间：%s", orderInfo.getPayDate()));
                }
                // Logistics and the shipping time appear only once the numeric order stage is at
                // or past HAS_SEND. A refund asked for before shipping shows neither.
                if (orderInfo.getOrdStage() >= BusinessEnums.OrderProgress.HAS_SEND.getValue()) {
                    showLogisticInfo(orderDetail);
                    sendTimeText.setVisibility(View.VISIBLE);
                    sendTimeText.setText(String.format("发货时间：%s", orderInfo.getShippedDate()));
                }
            } else if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.CLOSE.getValue()) {
                // A closed order keeps the status block but shows only the close reason. The icon,
                // the option, the extra description, the payment time and the pay bar are hidden.
                statusIcon.setVisibility(View.GONE);
                optionText.setVisibility(View.GONE);
                statusMoreText.setVisibility(View.GONE);
                // Hidden views are never made visible again by the other branches in this method.
                statusDescText.setText(String.format("关闭原因：%s", orderInfo.getOrdCloseReason()));
                payTimeText.setVisibility(View.GONE);
                payBar.setVisibility(View.GONE);
            } else if (orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.SUCCESS.getValue() ||
                    orderInfo.getOrdBizState() == BusinessEnums.OrderStatus.WAIT_SELLER_COMMENT.getValue()) {
                // The finished states hide the status block and show all four timestamps, with the
                // same arrive-pay rule for the payment time.
                statusLayout.setVisibility(View.GONE);
                if (orderInfo.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                    payTimeText.setVisibility(View.GONE);
                } else {
                    payTimeText.setVisibility(View.VISIBLE);
                    payTimeText.setText(String.format("付款时间：%s", orderInfo.getPayDate()));
                }
                sendTimeText.setVisibility(View.VISIBLE);
                sendTimeText.setText(String.format("发货时间：%s", orderInfo.getShippedDate()));
                receiveTimeText.setVisibility(View.VISIBLE);
                receiveTimeText.setText(String.format("收货时间：%s", orderInfo.getReceiveDate()));
                commentTimeText.setVisibility(View.VISIBLE);
                commentTimeText.setText(String.format("评价时间：%s", orderInfo.getEvaluateDate()));

                //物流信息
                showLogisticInfo(orderDetail);
            }

            receiverText.setText(String.format("收  货  人：%s    %s", orderInfo.getReceiver(), orderInfo.getRecvMobile()));
            receiverAddressText.setText(orderInfo.getRecvAddress());

            //配送方式
            if (orderInfo.getTransporID() != 0) {
                // A zero transport id means there is no delivery method, so the tag and the text
                // are hidden. Otherwise the info string is rendered through Html.fromHtml, so any
                // markup in it is interpreted rather than shown.
                transportWayTagText.setVisibility(View.VISIBLE);
                transportWayText.setVisibility(View.VISIBLE);
                transportWayText.setText(Html.fromHtml(orderInfo.getTransporInfo()));
            } else {
                transportWayTagText.setVisibility(View.GONE);
                transportWayText.setVisibility(View.GONE);
            }

            //商品信息
            if (orderDetail.getProductsInfo() != null && orderDetail.getProductsInfo().size() > 1) {
                otherGoodsLayout.setVisibility(View.VISIBLE);
                // Example: three products give a toggle with a count of 2. One product, or a null
                // list, hides the toggle.
                otherGoodsNumText.setText(String.format("查看其他%s条商品信息", (orderDetail.getProductsInfo().size() - 1)));
            } else {
                otherGoodsLayout.setVisibility(View.GONE);
            }
            // A null product list counts as 0 here, but showGoodsListView still builds the adapter
            // from that list.
            goodsNumText.setText(String.format("共%s种商品", orderDetail.getProductsInfo() == null ? 0 : orderDetail.getProductsInfo().size()));
            // The subtotal uses the same grand total as the goods-amount line at the top.
            goodsTotalPriceText.setText(String.format("小计：¥%s", PriceFormatter.format(orderInfo.getGrandTotal())));

            //卖家信息
            sellerNameText.setText(String.format("供应商：%s", orderDetail.getSupplierInfo().getShopName()));
            // Like the shop-name line just above it, this contact line uses getSupplierInfo with
            // no null check, so the detail must carry supplier info.
            sellerTelText.setText(String.format("联系方式：%s  %s", orderDetail.getSupplierInfo().getLinkMan(), orderDetail.getSupplierInfo().getMobile()));

            //订单信息
            orderNumberText.setText(String.format("订单编号：%s", orderInfo.getOrdID()));
            // Order number and order date are shown as returned, with no formatting.
            orderTimeText.setText(String.format("下单日期：%s", orderInfo.getOrderDate()));
            //显示买家留言
            if (PriceFormatter.isEmpty(orderInfo.getRemarks())) {
                // An empty remark, as PriceFormatter.isEmpty judges it, hides both the tag and the
                // text.
                buyerMessageTagText.setVisibility(View.GONE);
                buyerMessageText.setVisibility(View.GONE);
            } else {
                buyerMessageTagText.setVisibility(View.VISIBLE);
                buyerMessageText.setVisibility(View.VISIBLE);
                buyerMessageText.setText(orderInfo.getRemarks());
            }
            // A null or empty pay-way name becomes an empty string, so the text never reads null.
            buyerPayWayText.setText(TextUtils.isEmpty(orderInfo.getPayWayName()) ? "" : orderInfo.getPayWayName());


            //应付金额
            if (orderInfo.getFreight() > 0) {
                // The label mentions freight only when freight is strictly positive.
                payTagText.setText(String.format("应付金额（含运费¥%s）:", PriceFormatter.format(orderInfo.getFreight())));
            } else {
                payTagText.setText("应付金额：");
            }
            // The strike-through flag is ORed into the existing flags on every load. Setting it
            // again changes nothing.
            payAllText.setPaintFlags(payAllText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线

            // A changed order shows the struck-through original amount next to the new amount,
            // plus an image. Otherwise only the current amount is shown.
            if (orderInfo.isChangeOrder()) {
                payAllText.setVisibility(View.VISIBLE);
                payAllText.setText(String.format("¥%s", PriceFormatter.format(orderInfo.getShouldOldPayMoney()))); //原付款金额
                payChangeText.setText(String.format("¥%s", PriceFormatter.format(orderInfo.getShouldPayMoney()))); //现应付金额
                payImage.setVisibility(View.VISIBLE);
            } else {
                payAllText.setVisibility(View.GONE);
                payChangeText.setText(String.format("¥%s", PriceFormatter.format(orderInfo.getShouldPayMoney())));
                payImage.setVisibility(View.GONE);
            }
            // The goods list is set up last, after all the text fields are filled.
            showGoodsListView(orderDetail);
        }
    }

    /**
     * 显示货到付款支付弹窗
     */
    @Override
    public void showAlipayDialog(String payGuid, String payId) {
        // The dialog is built once with the first payGuid and payId. Later calls reuse it and
        // reset only the message, so identifiers passed later do not reach the existing dialog.
        if (alipayDialog == null) {
            alipayDialog = new AlipayReceiveDialog(this, payGuid, payId);
        }
        alipayDialog.setMessage(getString(R.string.order_manage_receive_alipay));
        alipayDialog.show();
    }

    @Override
    public void showCancelDialog(final OrderDetail orderDetail) {
        // Built once and reused. Both listeners are replaced on every call, and each of them
        // closes the dialog.
        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog(this, getString(R.string.order_manage_cancel_hint));
        }
        cancelDialog.setMessage(getString(R.string.order_manage_cancel_hint));
        cancelDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent before the dialog is dismissed.
                presenter.cancelOrder();
                cancelDialog.dismiss();
            }
        });
        cancelDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and sends no request.
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    @Override
    public void showCommentDialog(final OrderDetail orderDetail) {
        // Built once with the first order's GUID. setOrder below passes the current GUID and a new
        // listener on every call.
        if (commentDialog == null) {
            commentDialog = new CommentGuideDialog(this, orderDetail.getOrderInfo().getOrdID_g());
        }
        commentDialog.setOrder(orderDetail.getOrderInfo().getOrdID_g(), new CommentGuideDialog.CommentGuideListener() {
            @Override
            public void onCodeRequested() {
                // A code request goes to presenter.handleDialogAction. Confirm passes the entered
                // password to presenter.confirmReceive.
                presenter.handleDialogAction();
            }

            @Override
            public void onConfirm(String password) {
                //确认收货
                presenter.confirmReceive(password);
            }
        });
        commentDialog.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the guide before opening OrderCommentActivity for this order's GUID.
                commentDialog.dismiss(); //关闭弹窗
                Intent intent = new Intent(OrderDetailActivity.this, OrderCommentActivity.class);
                intent.putExtra(EXTRA_ORDER_GUID, orderDetail.getOrderInfo().getOrdID_g()); //待评价订单GUID
                // The result is matched in onOtherActivityResult like the one from
                // openCommentPage.
                startActivityForResult(intent, REQUEST_CODE_COMMENT);
            }
        });
        commentDialog.show();
    }

    @Override
    public void showNetworkError() {
        // Only switches the error layout. Content visibility is handled separately by showContent.
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetworkError() {
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        // Never hides the content. No method in this class sets it back to GONE.
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissCommentDialog() {
        // The check leaves alone a dialog that was never built or is already hidden.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismissDialog();
        }
    }

    /**
     * 取消订单回调
     */
    @Override
    public void onCancelOrderSuccess(OrderDetail result) {
        ToastUtil.show(this, R.string.order_manage_cancel_success); //提示取消成功
        // Reloads with the stored identifiers so that the screen shows the cancelled state.
        presenter.loadOrderDetail(orderGuid, orderId); //刷新订单详情
    }

    /**
     * 提醒发货回调
     */
    @Override
    public void onRemindSendSuccess(OrderDetail orderDetail) {
        ToastUtil.show(this, R.string.order_manage_remind_send_success); //发送提醒成功
        // Marks the passed detail object as having sent a reminder. The screen is not reloaded.
        orderDetail.setIsSendReminMessage(true);
    }

    /**
     * 确认收货回调
     */
    @Override
    public void onCommentSuccess(OrderDetail result) {
        // Acts only while the comment dialog is showing. Otherwise the result is dropped and
        // receiveDone stays as it was.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.setLoading(false);
            // 接口返回时重新刷新订单状态，确保接口返回数据
            if (result != null) {
                // A null result leaves the dialog open with loading turned off, and sets no flag.
                receiveDone = true; //完成确认收货
                // Switches the open dialog to its comment guide, then reloads the order. If the
                // dialog is no longer showing afterwards, it is shown again.
                commentDialog.showCommentGuide();
                presenter.loadOrderDetail(orderGuid, orderId);
                if (!commentDialog.isShowing()) {
                    commentDialog.show();
                }
            }
        }
    }

    /**
     * 其他商品列表
     */
    @Override
    public void showGoodsList(List<OrderGoodsSku> goodList) {
        // Toggles the adapter between collapsed and expanded. Without an adapter, nothing happens.
        // Example: expanding a list of four shows the hide label, and collapsing it again shows a
        // count of 3.
        if (goodsAdapter != null) {
            if (goodsAdapter.isCollapsed()) {
                otherGoodsNumText.setText(R.string.order_detail_hide_goods_info);
                goodsAdapter.setCollapsed(false);
            } else {
                otherGoodsNumText.setText(String.format("查看其他%s条商品信息", (goodList.size() - 1)));
                goodsAdapter.setCollapsed(true);
            }
            // The arrow is read after the toggle. It points down when collapsed and up when
            // expanded.
            otherGoodsNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, goodsAdapter.isCollapsed() ? R.mipmap.arrow_down : R.mipmap.arrow_up, 0);
        }
    }

    /**
     * 去评论页面
     */
    @Override
    public void openCommentPage(OrderDetail orderDetail) {
        // A null detail opens nothing. The comment result comes back to onOtherActivityResult
        // under REQUEST_CODE_COMMENT.
        if (orderDetail != null) {
            Intent intent = new Intent(this, OrderCommentActivity.class);
            intent.putExtra(EXTRA_ORDER_GUID, orderDetail.getOrderInfo().getOrdID_g()); //待评价订单GUID
            startActivityForResult(intent, REQUEST_CODE_COMMENT);
        }
    }

    private void showGoodsListView(OrderDetail orderDetail) {
        if (orderDetail != null) {
            // The item click listener and the adapter are attached only once. The adapter keeps
            // the list it was built with, so a reload only calls notifyDataSetChanged and does not
            // hand over a new list object.
            if (goodsAdapter == null) {
                goodsAdapter = new OrderGoodsAdapter(orderDetail.getProductsInfo());
                goodsListView.setOnItemClickListener(this);
                goodsListView.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 物流信息
     */
    private void showLogisticInfo(OrderDetail orderDetail) {
        // Null logistic info leaves the logistics layout as it was, hidden or showing an older
        // load.
        if (orderDetail.getLogisticInfo() != null) {
            logisticLayout.setVisibility(View.VISIBLE);
            logisticTypeText.setText(String.format("物流类型：%s", orderDetail.getLogisticInfo().getCompany()));
            // The company, the bill number and the enquiry contact are shown as returned.
            logisticNumberText.setText(String.format("物流编号：%s", orderDetail.getLogisticInfo().getBillNo()));
            logisticTelText.setText(String.format("联系方式：%s", orderDetail.getLogisticInfo().getEnquiry()));
            // An empty remark hides both its tag and its text. A non-empty remark shows both.
            if (PriceFormatter.isEmpty(orderDetail.getLogisticInfo().getRemark())){
                logisticRemarkTagText.setVisibility(View.GONE);
                logisticRemarkText.setVisibility(View.GONE);
            }else{
                logisticRemarkTagText.setVisibility(View.VISIBLE);
                logisticRemarkText.setVisibility(View.VISIBLE);
                logisticRemarkText.setText(orderDetail.getLogisticInfo().getRemark());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_network_error: //重新载入
                // Retries with the last known identifiers.
                presenter.loadOrderDetail(orderGuid, orderId);
                break;
            case R.id.order_detail_option:
                // Passed on with no state. The presenter handles whichever action the current
                // label stands for.
                presenter.handleOption();
                break;
            case R.id.order_detail_other_goods_layout: //点击查看其他商品信息
                // Expanding or collapsing the goods list is left to the presenter.
                presenter.toggleOtherGoods();
                break;
            case R.id.order_detail_seller_info_toggle: //点击卖家信息折叠
                // Flips the visibility, then picks the arrow from the new state: down when hidden,
                // up when shown.
                sellerInfoLayout.setVisibility(sellerInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                sellerInfoToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, (sellerInfoLayout.getVisibility() == View.GONE ? R.mipmap.arrow_down : R.mipmap.arrow_up), 0);
                // scrollToBottom scrolls only while the order info section is open, so opening the
                // seller section alone may not scroll.
                scrollToBottom();
                break;
            case R.id.order_detail_order_info_toggle: //点击订单信息折叠
                orderInfoLayout.setVisibility(orderInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Same flip as the seller section. The arrow points up unless the layout is now
                // GONE.
                orderInfoToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, (orderInfoLayout.getVisibility() != View.GONE ? R.mipmap.arrow_up : R.mipmap.arrow_down), 0);
                scrollToBottom();
                break;
            case R.id.order_detail_go_pay: //去支付
                Intent payIntent = new Intent(this, OrderPayActivity.class);
                // The pay screen gets the identifiers under keys that differ from the ones this
                // activity reads.
                payIntent.putExtra("para_order_guid", orderGuid);
                payIntent.putExtra("para_order_id", orderId);
                startActivity(payIntent);
                break;
        }
    }

    private void scrollToBottom() {
        if (orderInfoLayout.getVisibility() == View.VISIBLE) {
            // Posting waits until the pending visibility change has been laid out, so fullScroll
            // reaches the new bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void onLoginSuccess(LoginData loginData) {
        // The base handler runs first, and then this class may reload.
        super.onLoginSuccess(loginData);
        if (loginData != null) {
            // Reloads only when the login was caused by the order detail query.
            if ("AndroidBuyerOrderQueryService/GetOrderDetails".equals(loginData.getErrorCommandName())) {
                presenter.loadOrderDetail(orderGuid, orderId);
            }
        }
    }

    @Override
    public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
        super.onOtherActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK comment result that carries the order GUID extra sets commentDone and
        // reloads. A cancelled or empty result changes nothing.
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(EXTRA_ORDER_GUID)) {
                commentDone = true;
                presenter.loadOrderDetail(orderGuid, orderId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is always reported as handled; it sets the result and finishes. Other
        // keys report what the base class did with them.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always returns RESULT_OK with both flags, even when neither action
            // happened on this screen. Because the flags are static, values set by an earlier
            // instance are reported too.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_HAS_COMMENT, commentDone);
            intent.putExtra(EXTRA_HAS_RECEIVE, receiveDone);
            setResult(RESULT_OK, intent);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    /**
     * 其他商品列表点击事件
     *
     * @param parent   The AdapterView where the click happened
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item is taken from the list's adapter and cast to OrderGoodsSku. A null item
        // opens nothing.
        OrderGoodsSku sku = (OrderGoodsSku) parent.getAdapter().getItem(position);
        if (sku != null) {
            Intent detail = new Intent(this, ProductDetailsActivity.class);
            // The product screen receives the product id under the ProductId key.
            detail.putExtra("ProductId", sku.getProID());
            startActivity(detail);
        }
    }

}
