package contract;

/**
 * Leaves a message on a supply or purchase entry. Results go to LeaveView.
 */
public interface LeavePresenterContract {

    /**
     * @param exchId  the entry's id
     * @param phone   contact phone
     * @param linkman contact name
     * @param content the message
     * @param type    0 supply, 1 purchase
     */
    void submitLeave(int exchId, String phone, String linkman, String content, int type);
}
