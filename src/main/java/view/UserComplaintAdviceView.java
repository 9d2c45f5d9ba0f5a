package view;

import app.view.BaseCallback;

/**
 * The complaint and advice form: the answer to a submitted text.
 */
public interface UserComplaintAdviceView extends BaseCallback {

    void onSubmitSuccess();

    void onSubmitError(int error, String message);
}
