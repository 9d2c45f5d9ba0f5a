package app.view;

/**
 * What the password-recovery presenter reports to its screen. The loading view is already hidden
 * when each of these is called.
 */
public interface FindPassView extends BaseCallback {

    void onCodeSent();

    void onError(int errorCode, String errorMessage);

    /**
     * The phone and SMS code were accepted; the screen moves on to the new password.
     */
    void switchToSetPassword();

    void onPasswordChanged();
}
