/*
 * Shows a full-screen splash image and, after three seconds, opens either the guide or the main
 * tab screen, then closes itself. The guide is chosen unless stored prefs say it was read for the
 * current app version. The choice is stored before the guide opens. On systems older than
 * Honeycomb, no navigation is scheduled; a dialog offering only an exit appears instead. The
 * shared handler lets onDestroy drop the pending navigation.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.zds.frame.app.BaseFragmentActivity;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.view.ConfirmDialog;

import util.AppUtils;
import util.SharedPrefs;

public class SplashActivity extends BaseFragmentActivity {

	/**
	 * Created with the activity, so it posts to the thread that built it. It carries the single
	 * delayed navigation.
	 */
	private Handler handler = new Handler();
	/**
	 * Built on first use and reused afterwards.
	 */
	private ConfirmDialog versionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setBackgroundResource(R.mipmap.splash);
		setContentView(view);
		// Below this API level nothing is posted, and only the exit dialog is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			handler.postDelayed(new Runnable() {

				public void run() {
					Intent intent;
					//判断是否是第一次安装或新版本
					boolean isRead = SharedPrefs.getBoolean(RalderioApplication.getInstance(), "setting_config", "GuideHasRead", false);
					// Falls back to "1.0" when no version has been stored yet.
					String	guideVersion = SharedPrefs.get(RalderioApplication.getInstance(), "setting_config", "GuideVersion", "1.0");
					//当前App版本
					String version = AppUtils.getVersionName(SplashActivity.this);
					/**
					 * 1.已经查看过引导页而且版本和过去的版本一致，则直接跳转到主界面
					 * 2.版本号不一致说明，app更新过
					 */
					if (isRead && guideVersion.equals(version)) {
						// For example, read=true with stored "2.1" and current "2.1" goes here.
						// After an update to "2.2", the mismatch sends the user to the guide.
						intent = new Intent(SplashActivity.this, MainTabActivity.class);
						startActivity(intent);
					} else {
						// Both flags are written before the guide opens, so the next launch on the
						// same version skips it.
						SharedPrefs.putBoolean(RalderioApplication.getInstance(), "setting_config", "GuideHasRead", true);
						SharedPrefs.put(RalderioApplication.getInstance(), "setting_config", "GuideVersion", version);
						intent = new Intent(SplashActivity.this, GuideActivity.class);
						startActivity(intent);
					}
					// Finishing keeps the splash out of the back stack for either destination.
					finish();
				}
			}, 3000);
		} else {
			showLowVersionDialog();
		}
	}
	@Override
	protected void onDestroy() {
		// Leaving the splash before its three seconds end opens no further screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void showLowVersionDialog() {
		if (versionDialog == null) {
			versionDialog = new ConfirmDialog(this, "对不起，您的手机系统版本过低，请更换更高版本手机使用！");
		}
		versionDialog.setMessage("对不起，您的手机系统版本过低，请更换更高版本手机使用！");
		versionDialog.setConfirmVisibility(View.VISIBLE);
		versionDialog.setConfirmText("退出");
		versionDialog.setCancelText(getString(R.string.app_cancel));
		// Only the confirm button, labelled for exit, stays visible; the cancel label is set but
		// hidden.
		versionDialog.setCancelVisibility(View.GONE);
		versionDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				versionDialog.dismiss();
				// Confirming both dismisses the dialog and closes the splash, leaving no next
				// screen.
				finish();
			}
		});
		versionDialog.show();
	}
}
