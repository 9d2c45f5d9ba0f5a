package app.view;

import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.VersionInfo;

/**
 * The settings screen: the installed version, the server's version, the login and the log-out.
 */
public interface SettingView extends BaseCallback {

    void showVersionCode(int versionInt, String versionName);

    void showUpdateState(boolean hasNewVersion, VersionInfo versionInfo);

    void showLoginOutState(LoginData loginData);

    void onLoginOutSuccess();

    /**
     * A null versionInfo means the server's version is not known yet.
     */
    void showUpdateDialog(VersionInfo versionInfo);
}
