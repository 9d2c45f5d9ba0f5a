package views;

import app.view.BaseCallback;

/**
 * What the change-password presenter reports to its screen.
 */
public interface ModifyPasswordView extends BaseCallback {

    void onPasswordChanged();

    void onError(int result, String msg);
}
