/*
 * Shows a loading message, sends the old and the new password under one command, and reports the
 * result to the view. Both outcomes hide the loading message before telling the view, so it closes
 * on either answer.
 */
package presenterimpl;

import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import contract.BasePresenter;
import model.HttpRequester;
import presenters.ModifyPasswordPresenter;
import request.ResponseCallback;
import views.ModifyPasswordView;

/**
 * Sends the old and the new password of the logged-in user; a wrong old password comes back as
 * an error with the server's message.
 */
public class ModifyPasswordPresenterImpl extends BasePresenter<ModifyPasswordView> implements ModifyPasswordPresenter {
    /**
     * Command name the request is built from. It picks the server operation.
     */
    private static final String MODIFY_PASSWORD_API = "AndroidBuyerUserService/ModifyPassword";

    private HttpRequester model;

    public ModifyPasswordPresenterImpl(ModifyPasswordView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        view.showLoadingMessage("提交中，请稍后");
        // Both strings go into the request exactly as given, and this method checks neither of
        // them.
        BaseRequest request = new CommandRequest.JsonBuilder(MODIFY_PASSWORD_API)
                .addString("OldPassword", oldPassword)
                .addString("NewPassword", newPassword)
                .build();
        // The data is parsed as a plain Object because only success or failure matters here.
        model.send(request, new ResponseCallback<Object>(view, Object.class) {
            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                view.onPasswordChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                // The code and the server's text are passed on unchanged, so the view can show the
                // server's reason.
                view.onError(code, msg);
            }
        });
    }
}
