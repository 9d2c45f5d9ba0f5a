/*
 * Loads one bidding topic by the TopicID extra and shows its title, time and HTML content in a web
 * view. initView reads the id and prepares the web view, and initPresenters shows a loading
 * message and sends the request. showBiddingDetails fills the views, onExtraResult shows the error
 * layout, and reload repeats the request.
 */
package com.ralderio.chaoshi.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.BiddingDetailsData;
import com.ralderio.chaoshi.entity.BiddingListData;

import presenterimpl.PurchaseDetailsPresenterImpl;

import presenter.PurchaseDetailsPresenter;

import contract.PurchaseDetailsView;

import widget.TitleBar;

/**
 * 招标详情
 */
public class PurchaseDetailsActivity extends BaseMVPActivity implements PurchaseDetailsView{
    PurchaseDetailsPresenter presenter;
    private int topicId;

    TextView titleText;
    TextView timeText;
    WebView contentWebView;
    View lineView;

    @Override
    public void createPresenters() {
        presenter = new PurchaseDetailsPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.hideRightButton();
        titleBar.showBackButton();
        titleBar.setTitle("招标详情");
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The topic id must arrive as an int extra under TopicID.
        topicId = getExtras().getInt("TopicID");
        setContentLayout(R.layout.purchase_details);

        titleText = findViewById(R.id.purchase_details_title);
        timeText = findViewById(R.id.purchase_details_time);
        contentWebView = findViewById(R.id.purchase_details_content);
        lineView = findViewById(R.id.purchase_details_line);

        WebSettings settings = contentWebView.getSettings();
        // JavaScript is enabled, and the wide viewport and overview mode fit the page to the
        // view's width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        showLoadingMessage("加载中");
        presenter.requestBiddingDetails(topicId);
    }

    @Override
    public void showBiddingList(BiddingListData biddingListData) {

    }

    /**
     * 显示详情数据
     */
    @Override
    public void showBiddingDetails(BiddingDetailsData biddingDetailsData) {
        contentWebView.setVisibility(View.VISIBLE);
        titleText.setText(biddingDetailsData.getTitle());
        timeText.setText(biddingDetailsData.getCTime());
        //描述
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The HTML text from the response is loaded with a null base URL, so the page has no site
        // to resolve relative links against.
        contentWebView.loadDataWithBaseURL(null, biddingDetailsData.getContent(), "text/html", "utf-8", null);

    }

    @Override
    public void onExtraResult(int code, String msg) {
        // Only the web view is hidden (showBiddingDetails shows it again); the title and time views
        // keep any earlier text.
        contentWebView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void reload() {
        // Repeats the whole request setup, including the base initPresenters call and the loading
        // message.
        initPresenters();
    }
}
