/*
 * Offers four ways to share a link to the app: a QQ share through the Tencent SDK, a WeChat web
 * page message, an SMS draft and a copy to the clipboard. initView creates the Tencent instance.
 * initPresenters wires the four rows to their methods and then creates the WeChat API object that
 * weixin needs. QQ results come back through onOtherActivityResult, which hands them to the
 * Tencent SDK for dispatch to qqListener.
 */
package com.ralderio.chaoshi.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.wxapi.WxImageUtil;

import widget.TitleBar;

/**
 * @Description 分享APP
 */
public class ShareAppActivity extends BaseMVPActivity {

	protected View shareDialogView;
	/**
	 * Static, so the instance last created by any ShareAppActivity is the one every instance uses;
	 * initView replaces it each time.
	 */
	public static Tencent shareApi;// Tencent实例
	private IWXAPI wxApi;

	TextView qqShareText;
	TextView wechatShareText;
	TextView smsShareText;
	TextView copyPathText;

	@Override
	public void initTitleBar() {
		TitleBar titleBar = new TitleBar(activity);
		titleBar.showBackButton();
		titleBar.build();
		titleBar.setTitle("分享APP");
		setTitleBar(titleBar);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		shareApi = Tencent.createInstance("YOUR_QQ_APP_ID", this); /* QQ分享 */

		setContentLayout(R.layout.share_app);
		qqShareText = findViewById(R.id.share_app_qq);
		wechatShareText = findViewById(R.id.share_app_wechat);
		smsShareText = findViewById(R.id.share_app_send_msg);
		copyPathText = findViewById(R.id.share_app_copy_path);
	}

	@Override
	public void createPresenters() {

	}

	@Override
	public void initPresenters() {
		super.initPresenters();

		qqShareText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				qq(v);
			}
		});
		wechatShareText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weixin(v);
			}
		});
		smsShareText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xinxi(v);
			}
		});
		copyPathText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copyPath(v);
			}
		});

		/* 微信分享 */
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
	}

	/**
	 * 分享到微博
	 */
	public void weibo(View view) {
		shareTextToApp("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity", "微博分享");
	}

	/**
	 * 分享到qq
	 */
	public void qq(View view) {
		sendQqShare();
	}

	/**
	 * 分享到微信
	 */
	public void weixin(View view) {
		// 检查是否安装微信
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}

		// The shared page is a web link with a title, a description and a thumbnail decoded from a
		// bundled image and converted to bytes by WxImageUtil.
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralderio" +
				".chaoshi";
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = "优选商城";
		msg.description = "中药材农产品自营商品服务";

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.qr_code);
		msg.thumbData = WxImageUtil.bitmapToBytes(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag pairs this request with its response; buildTransaction gives its
		// form.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneSession sends to a chat rather than to the moments timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * 通过短信分享
	 */
	public void xinxi(View view) {
		// Opens the messaging app with the title and link as the draft body, using request code
		// 1002.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", "优选商城 http://a.app.qq.com/o/simple.jsp?pkgname=com.ralderio" +
				".chaoshi");
		intent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(intent, 1002);
	}

	/**
	 * 复制连接
	 */
	public void copyPath(View view) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
				.CLIPBOARD_SERVICE);
		// The clip label is "text"; the content is the same link that the QQ and WeChat shares
		// carry.
		ClipData clip = ClipData.newPlainText("text",
				"http://a.app.qq.com/o/simple.jsp?pkgname=com.ralderio.chaoshi");
		clipboard.setPrimaryClip(clip);
		showToast("复制成功！");
	}

	/**
	 * 取消分享
	 */
	public void cancel(View view) {
		shareDialogView.setVisibility(View.GONE);
	}

	/**
	 * 分享文字到指定app
	 */
	public void shareTextToApp(String packageName, String className, String content) {
		getPackageManager();
		// 创建文字发送intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.setPackage(packageName);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(shareIntent);
	}

	/**
	 * QQ分享
	 */
	private void sendQqShare() {
		// The share result reaches qqListener through onOtherActivityResult rather than through a
		// return value here.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "优选商城");
		params.putString("summary", "中药材农产品自营商品服务。");
		params.putString("targetUrl",
				"http://a.app.qq.com/o/simple.jsp?pkgname=com.ralderio.chaoshi");
		params.putString("imageUrl",
				"http://shop.example/qr_code.png");
		params.putString("appName", "优选商城");

		shareApi.shareToQQ(this, params, qqListener);
	}

	private IUiListener qqListener = new IUiListener() {

		@Override
		public void onError(UiError error) {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onCancel() {
		}
	};

	public void handleShareResult(Context context, String shareName, String result) {
	}

	@Override
	public void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
		super.onOtherActivityResult(requestCode, resultCode, data);

		// Every activity result is passed to the Tencent SDK, which routes QQ share results to
		// qqListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
	}

	/**
	 * Example: type "webpage" at time 1234 gives "webpage1234", while a null type gives just the
	 * time digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
				.currentTimeMillis();
	}
}
