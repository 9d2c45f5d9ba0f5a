/*
 * Sends the complaint or advice text and the contact detail as one request object and reports the
 * outcome to the view. The answer's data is not used. Success only calls onSubmitSuccess, and
 * failure passes the code and the server's message to onSubmitError.
 */
package presenterimpl;

import com.ralderio.chaoshi.json.ComplaintAdviceCS;

import app.net.request.ApiResponse;
import contract.BasePresenter;
import model.HttpRequester;
import presenter.UserComplaintAdvicePresenter;
import request.ResponseCallback;
import view.UserComplaintAdviceView;

/**
 * Sends the complaint or advice text with the contact way; the server checks the text.
 */
public class UserComplaintAdvicePresenterImpl extends BasePresenter<UserComplaintAdviceView>
        implements UserComplaintAdvicePresenter {

    private HttpRequester model;

    public UserComplaintAdvicePresenterImpl(UserComplaintAdviceView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 提交投诉建议
     */
    @Override
    public void submitAdvice(String content, String contact) {
        // Both strings go into ComplaintAdviceCS exactly as given. This method neither trims nor
        // checks them, so empty input is still sent.
        model.send(new ComplaintAdviceCS(content, contact), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                view.onSubmitSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onSubmitError(code, msg);
            }
        });
    }
}
