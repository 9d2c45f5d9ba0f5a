package app.view;

/**
 * The leave-a-message form: the answer to a submitted message.
 */
public interface LeaveView extends BaseCallback {

    void onLeaveSuccess();

    void onLeaveFailed(int status, String msg);
}
