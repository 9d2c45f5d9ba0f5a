package presenters;

/**
 * The settings screen's operations. Results go to SettingView.
 */
public interface SettingPresenter {

    void loadVersionCode();

    /**
     * Reads the server's version and tells whether it is newer than the installed one.
     */
    void checkNewVersion();

    void loadLoginState();

    /**
     * Hands the server's version, as the last check read it, to the update dialog.
     */
    void requestUpdateInfo();

    void clearCache();

    void loginOut();
}
