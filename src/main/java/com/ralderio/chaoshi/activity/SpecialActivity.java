/*
 * Shows an HTML page with a title bar and a loading progress bar. Its source comes from the launch
 * extras: inline "Content" HTML is tried first, then a "URL" that LinkLoader resolves before it is
 * loaded with a PlatformType header, and otherwise an error toast appears. The presenter made in
 * createPresenters is shared by the web view client and the link loader. A topic result delivered
 * through onTopicLoaded replaces both the title and the page.
 */
package com.ralderio.chaoshi.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CodexAliasPinyinLettersData;
import com.ralderio.chaoshi.entity.MCodexDataByPinyinData;
import com.ralderio.chaoshi.entity.PushAdsData;
import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.TopicByIdData;
import com.ralderio.chaoshi.view.CstWebView;

import app.presenter.impl.ActivitiesPresenter;

import presenter.AdPresenter;

import app.view.AdsCallback;

import widget.TitleBar;

import frame.AppWebViewClient;
import frame.JsBridge;
import frame.LinkLoader;

import java.util.HashMap;
import java.util.Map;

public class SpecialActivity extends BaseMVPActivity implements AdsCallback{
	
	TitleBar titleBar;
	ProgressBar progressBar;
	CstWebView detailsWebView;
	WebView webView;
	String title;
	String content;
	String url;
	/**
	 * Read by initPresenters, which hands it to AppWebViewClient and LinkLoader, so it holds
	 * whatever createPresenters assigned.
	 */
	private AdPresenter presenter;
	/**
	 * Extra request headers, filled in initView and sent only on the URL path, not with inline
	 * HTML.
	 */
	Map<String, String> params;
	Handler handler;

	@Override
	public void initTitleBar() {
		// titleBar is created in initView, so this relies on initView having run first.
		titleBar.hideRightButton();
		titleBar.showBackButton();
		setTitleBar(titleBar);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		setContentLayout(R.layout.special);
		// This same instance goes to the JsBridge below and to setTitleBar later.
		titleBar = new TitleBar(this);
		detailsWebView = this.findViewById(R.id.special_details_content);
		progressBar = findViewById(R.id.special_progressbar);
		WebSettings webSetting = detailsWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		JsBridge bridge=new JsBridge();
		bridge.setTitleBar(titleBar);
		// Page scripts reach the bridge under the name "android". It depends on JavaScript being
		// enabled just above.
		detailsWebView.addJavascriptInterface(bridge,"android");
		/**
		 * 自适应屏幕
		 */
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		/**
		 * 请求头部
		 */
		params = new HashMap<String, String>();
		params.put("PlatformType", "android_chaoshi");
	}

	@Override
	public void initPresenters() {
		super.initPresenters();
		detailsWebView.setWebViewClient(new AppWebViewClient(this , presenter));
		detailsWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides. Any lower value shows it again, so a later navigation
				// still displays progress: a sequence of 100 then 30 leaves the bar visible at 30.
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

		title = getExtras().getString("Title");
		content = getExtras().getString("Content");
		titleBar.setTitle(title);
		// Inline content takes precedence; when both Content and URL are given, the URL is
		// ignored.
		if (!TextUtils.isEmpty(content)) {
			detailsWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
		} else if (!TextUtils.isEmpty(getExtras().getString("URL"))){
			url = getExtras().getString("URL");
			// The loader instance is not kept. The resolved link arrives through onLinkLoaded and
			// is loaded with the header map.
			new LinkLoader(this, presenter, url, title) {
				protected void onLinkLoaded(String linkUrl, String linkTitle) {
					detailsWebView.loadUrl(linkUrl, params);
				}
			};
		} else {
			// Reached when neither Content nor URL is non-empty.
			showToast("网页错误！");
		}
	}


	@Override
	public void onFailureLoad(int code, String error) {
		// Load failures only surface the error text; the page is left as it was.
		showToast(error);
	}
	/**
	 * The ad callbacks here do nothing in this screen.
	 */
	public void onPushAdsLoaded(PushAdsData data) {
		
	}

	public void onPushAdsListLoaded(PushAdsListData data) {
		
	}


	public void onPushAdsListUpdated(PushAdsListData data) {
		
	}

	
	public void onPushAdsListRefreshed(PushAdsListData data) {
	}

	/**
	 * Overwrites whatever page and title were showing with the topic's own.
	 */
	public void onTopicLoaded(TopicByIdData data) {
		titleBar.setTitle(data.getTitle());
		detailsWebView.loadDataWithBaseURL("", data.getContent(), "text/html", "utf-8", null);
	}

	public void onCodexAliasLoaded(CodexAliasPinyinLettersData data) {
	}

	public void onCodexByPinyinLoaded(MCodexDataByPinyinData data) {
	}

	@Override
	public void createPresenters() {
		presenter = new ActivitiesPresenter(this);
	}

}
