package contract;

/**
 * What the login screen asks of its presenter.
 */
public interface LoginPresenterContract {

    /**
     * Logs in with a user name or phone number and the password; verifyCode is the captcha text,
     * needed only once the server has asked for it.
     */
    void login(String name, String password, String verifyCode);

    /**
     * Fetches a new captcha image.
     */
    void refreshCaptcha();
}
