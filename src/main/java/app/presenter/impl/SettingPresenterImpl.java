/*
 * Backs the settings screen. The local version comes from AppUtils, and the server's version comes
 * from HttpClient.UPGRADE_URL through a raw string handler rather than a JSON command. The login
 * state is read from LoginData, and images are cleared through Universal Image Loader.
 * checkNewVersion stores the parsed VersionInfo, which requestUpdateInfo later hands to the view,
 * so that dialog gets null until a check has succeeded. initModel must run before checkNewVersion
 * and loginOut.
 */
package app.presenter.impl;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.VersionInfo;

import app.net.request.ApiResponse;
import app.net.request.BaseResponseHandler;
import app.net.request.CommandRequest;
import app.net.request.HttpClient;
import app.view.SettingView;
import contract.BasePresenter;
import model.HttpRequester;
import presenters.SettingPresenter;
import request.ResponseCallback;
import util.AppUtils;

/**
 * Version check against the server's upgrade file, the stored login, the image cache and the
 * log-out, which ends the session on the server and then clears the stored login.
 */
public class SettingPresenterImpl extends BasePresenter<SettingView> implements SettingPresenter {
    public static final String LOGIN_OUT_API = "AndoridBuyerLoginService/LoginOut";
    /**
     * Null until initModel.
     */
    private HttpRequester model;

    /**
     * The server's version as the last check read it; null until a check has answered.
     */
    private VersionInfo versionInfo;

    public SettingPresenterImpl(SettingView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    @Override
    public void loadVersionCode() {
        RalderioApplication context = RalderioApplication.getInstance();
        // Read from the installed app, with no network call.
        view.showVersionCode(AppUtils.getVersionCode(context), AppUtils.getVersionName(context));
    }

    /**
     * 检查新版本
     */
    @Override
    public void checkNewVersion() {
        // A plain request to a URL: the raw body goes to handleString instead of being parsed by a
        // ResponseCallback.
        model.request(HttpClient.UPGRADE_URL, new BaseResponseHandler() {
            // The HTTP status is ignored; only the body matters.
            @Override
            public void onStatus(int status) {
            }

            @Override
            public void handleString(String responseStr) {
                // An unreadable answer leaves the state shown as it was.
                try {
                    if (responseStr != null) {
                        VersionInfo info = new Gson().fromJson(responseStr, VersionInfo.class);
                        if (info != null) {
                            versionInfo = info;
                            // An update is offered when the local code is lower: local 12 against
                            // server 15 gives true, while 15 or higher gives false. In both cases
                            // info is stored and passed to the view.
                            view.showUpdateState(AppUtils.getVersionCode(RalderioApplication.getInstance())
                                    < info.getVerCode(), info);
                        }
                    }
                } catch (Exception e) {
                    // an unreadable version response is ignored
                }
            }
        });
    }

    @Override
    public void loadLoginState() {
        // The result of readData goes straight to the view.
        view.showLoginOutState(LoginData.me.readData(RalderioApplication.getInstance()));
    }

    @Override
    public void requestUpdateInfo() {
        // Null if no version check has answered yet.
        view.showUpdateDialog(versionInfo);
    }

    /**
     * 清除图片缓存
     */
    @Override
    public void clearCache() {
        // Clears the memory cache, then the disk cache. No callback tells the view when it is
        // done.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 退出登录
     */
    @Override
    public void loginOut() {
        CommandRequest.JsonBuilder builder = new CommandRequest.JsonBuilder(LOGIN_OUT_API);
        model.send(builder.build(), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The stored login is cleared only after the server confirms. On failure it stays
                // and only the toast shows.
                LoginData.clear(RalderioApplication.getInstance());
                view.onLoginOutSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showToast(msg);
            }
        });
    }
}
