package presenters;

/**
 * Changes the logged-in user's password.
 */
public interface ModifyPasswordPresenter {

    void modifyPassword(String oldPassword, String newPassword);
}
