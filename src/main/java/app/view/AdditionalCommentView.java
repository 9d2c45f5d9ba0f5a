package app.view;

import com.ralderio.chaoshi.entity.OrderProductCommentData;

/**
 * The follow-up comment screen as its presenter sees it.
 */
public interface AdditionalCommentView extends BaseCallback {

    void showComments(OrderProductCommentData data);

    void showLoadError(int status, String message);

    /**
     * The follow-ups were stored.
     */
    void onCommentSubmitted();

    /**
     * The follow-ups were refused: the server's code and message.
     */
    void onSubmitResult(int result, String message);
}
