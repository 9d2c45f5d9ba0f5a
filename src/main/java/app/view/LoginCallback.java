package app.view;

import com.ralderio.chaoshi.entity.LoginCodeData;
import com.ralderio.chaoshi.entity.LoginData;

/**
 * Declares only success and loading callbacks, with no failure method of its own.
 */
public interface LoginCallback extends BaseCallback {

    void onLoginCodeLoaded(LoginCodeData response);

    void onLoginSuccess(LoginData response);

    void onShowLoading();

    void onHideLoading();

}
