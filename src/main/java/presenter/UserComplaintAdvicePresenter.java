package presenter;

/**
 * Sends a complaint or advice. Results go to UserComplaintAdviceView.
 */
public interface UserComplaintAdvicePresenter {

    void submitAdvice(String content, String contact);
}
