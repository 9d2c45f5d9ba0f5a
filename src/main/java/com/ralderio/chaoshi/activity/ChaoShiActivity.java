/*
 * Home screen of the supermarket section: a WebView page under a custom title bar. The title bar
 * has a back button, a shortcut to the retrieval screen, a keyword field with a search button, and
 * a cart icon with a count badge. Searches open OneStopGoActivity with the keyword in the bundle.
 * initView loads the page, and initPresenters then attaches the web view client with the ad
 * presenter and a progress-bar chrome client, and asks for the cart count when the user is logged
 * in. onOneShopStatus updates the badge and onTopicLoaded swaps the page's HTML. initPresenters
 * relies on initView having set webView first.
 */
package com.ralderio.chaoshi.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CodexAliasPinyinLettersData;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.MCodexDataByPinyinData;
import com.ralderio.chaoshi.entity.OneShopGoDatas;
import com.ralderio.chaoshi.entity.PushAdsData;
import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.TopicByIdData;

import app.presenter.impl.ActivitiesPresenter;
import app.presenter.impl.ProductListPresenter;

import presenter.AdPresenter;
import contract.CartPresenter;

import app.view.AdsCallback;
import app.view.OneShopCallback;

import widget.HomeTitleBar;

import frame.AppWebViewClient;
import frame.JsBridge;

import app.net.request.HttpClient;

import util.DensityUtil;

public class ChaoShiActivity extends BaseMVPActivity implements AdsCallback,OneShopCallback{

    WebView webView;

    /**
     * Passed to AppWebViewClient in initPresenters.
     */
    AdPresenter homePresenter;

    /**
     * Built in initTitleBar and hidden until a positive cart count arrives.
     */
    TextView cartBadge;

    CartPresenter cartPresenter;

    EditText keywordInput;

    @Override
    public void createPresenters() {
        // This activity is passed to both presenters as their view, so their results come back
        // through the callback methods below.
        cartPresenter = new ProductListPresenter(this);
        homePresenter = new ActivitiesPresenter(this);
    }

    @Override
    public void initTitleBar() {
        cartBadge = new TextView(activity);
        cartBadge.setText("");
        cartBadge.setGravity(Gravity.CENTER);
        cartBadge.setTextSize(10f);
        cartBadge.setTextColor(getResources().getColor(R.color.colorff690e));
        cartBadge.setBackgroundResource(R.drawable.one_shop_go_titlebar_circle);
        cartBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        HomeTitleBar titleBar =  new HomeTitleBar(activity);
        titleBar.setBackgroundColorRes(R.color.colorff6a0e);
        // Slot 2 holds the cart icon; the badge is laid over this same slot further down.
        titleBar.setItem(2,titleBar.createItem("",R.mipmap.one_shop_go_title_car,R.color.white));

        TextView medicineRetrieval = (TextView) activity.getLayoutInflater().inflate(R.layout.titlebar_chaoshi,null);
        Drawable drawable= ContextCompat.getDrawable(activity, R.mipmap.ic_medicine_retrieval);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; without this the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        medicineRetrieval.setCompoundDrawables(null,drawable, null, null);
        medicineRetrieval.setTextColor(activity.getResources().getColor(R.color.white));
        medicineRetrieval.setText("检索");

        titleBar.setItem(0, titleBar.createImageButton(R.mipmap.big_home_title_back));

        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        // The 5 dp top and right margins, converted to pixels, put the badge near the top-right
        // corner of the cart item.
        badgeParams.setMargins(0, (int) DensityUtil.dpToPx(activity, 5),(int) DensityUtil.dpToPx(activity, 5),0);
        titleBar.addOverlay(2,cartBadge,badgeParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        View view = inflateLayout(R.layout.one_shop_go_title_center);
        keywordInput = view.findViewById(R.id.one_shop_go_title_keyword);
        final View searchButton = view.findViewById(R.id.one_shop_go_title_search);

        FrameLayout.LayoutParams retrievalParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        retrievalParams.setMargins(0, 0, (int) DensityUtil.dpToPx(activity, 3), 0);
        titleBar.addView(medicineRetrieval, retrievalParams);
        titleBar.addView(view,params);

        // The badge is hidden when the cart is opened and shows again only when onOneShopStatus
        // next reports a positive count.
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartBadge.setVisibility(View.GONE);
                openActivity(ShoppingCarActivity.class);
            }
        });
        medicineRetrieval.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openActivity(ChaoShiMedicineRetrievalActivity.class);
            }
        });
        // Emptiness is tested on the trimmed text but the untrimmed text is sent. For example, "
        // " shows the toast, while " tea " is passed on as " tea ".
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = keywordInput.getText().toString();
                if (!TextUtils.isEmpty(keyword.trim())){
                    // The keyword goes to OneStopGoActivity under the key "keyword" in the
                    // activity's bundle.
                    getBundle().putString("keyword",keyword);
                    openActivity(com.ralderio.chaoshi.activity.OneStopGoActivity.class,getBundle());
                }else{
                    showToast("搜索的关键字不允许为空");
                }
            }
        });
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key searches once, on its key-down, not again on its key-up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The keyboard is closed before the next screen opens.
                    hideKeyboard();
                    String keyword = keywordInput.getText().toString();
                    if (!TextUtils.isEmpty(keyword.trim())){
                        getBundle().putString("keyword",keyword);
                        openActivity(com.ralderio.chaoshi.activity.OneStopGoActivity.class,getBundle());
                    }else{
                        showToast("搜索的关键字不允许为空");
                    }
                }
                // Returning false reports the action as unhandled, so the editor may still apply
                // its default handling.
                return false;
            }
        });
        titleBar.setHeight(R.dimen.dimen_40_dip);
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }
    ProgressBar progressBar;
    @Override
    public void initView() {
        // The content layout must be set before the lookups below, or findViewById returns null.
        setContentLayout(R.layout.chaoshi);
        webView = findViewById(R.id.chaoshi_webview);
        progressBar = findViewById(R.id.chaishi_progressbar);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on and the JsBridge is exposed to page scripts under the name
        // "android".
        settings.setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge();
        jsBridge.setCallback(null);
        webView.addJavascriptInterface(jsBridge, "android");
        // Wide viewport and overview mode scale the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        String server = System.getProperty(HttpClient.SERVER_PROPERTY);
        // When the server system property is unset a built-in default host is used; the path
        // /chaoshi/IndexAPP is added in both cases.
        webView.loadUrl(server == null ? "http://m.shop.example/chaoshi/IndexAPP" : server + "/chaoshi/IndexAPP");
    }

    @Override
    public void initPresenters() {
        // super creates the presenters, so homePresenter exists before the web view client is
        // built around it.
        super.initPresenters();
        AppWebViewClient webViewClient = new AppWebViewClient(this,homePresenter);
        webView.setWebViewClient(webViewClient);
        // The cart count is requested only for a logged-in user; otherwise the badge stays hidden.
        if (LoginData.isLogIn(activity)) {
            cartPresenter.loadCartCount();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. A later load shows it again: after 100, a report of 10
                // makes it visible and sets it to 10.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onPushAdsLoaded(PushAdsData data) {

    }

    @Override
    public void onPushAdsListLoaded(PushAdsListData data) {

    }

    @Override
    public void onTopicLoaded(TopicByIdData data) {
        // The current page is replaced by the topic's HTML, loaded with an empty base URL.
        webView.loadDataWithBaseURL("",data.getContent(),"text/html","utf-8",null);
    }

    @Override
    public void onCodexAliasLoaded(CodexAliasPinyinLettersData data) {

    }

    @Override
    public void onCodexByPinyinLoaded(MCodexDataByPinyinData data) {

    }

    @Override
    public void onPushAdsListRefreshed(PushAdsListData data) {

    }

    @Override
    public void onFailureLoad(int resutCode, String msg) {
        // Failed loads show the presenter's message as a toast.
        showToast(msg);
    }

    @Override
    public void onPushAdsListUpdated(PushAdsListData data) {

    }

    @Override
    public void onOneShopGoDataLoaded(OneShopGoDatas data) {

    }

    @Override
    public void onKeywordResult(String data) {

    }

    @Override
    public void onOneShopStatus(int num) {
        // A count of zero or less hides the badge, 1 to 99 is shown as is, and larger counts are
        // capped, so 150 shows "99".
        if (num>0){
            cartBadge.setVisibility(View.VISIBLE);
            if (num>99){
                cartBadge.setText("99");
            }else{
                cartBadge.setText(String.valueOf(num));
            }
        }else{
            cartBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureMessage(String msg) {
        // A failed cart-count request hides the badge rather than leaving an old count on screen.
        cartBadge.setVisibility(View.GONE);
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active; HIDE_NOT_ALWAYS leaves it
        // open if the user opened it explicitly.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
