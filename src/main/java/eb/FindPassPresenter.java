package eb;

/**
 * Password recovery: an SMS code to the phone, the code checked, then the new password set.
 */
public interface FindPassPresenter {

    void sendVerifyCode(String phone);

    void checkVerifyCode(String phone, String code);

    /**
     * The phone and code must be the ones checkVerifyCode accepted.
     */
    void resetPassword(String phone, String code, String newPassword);
}
