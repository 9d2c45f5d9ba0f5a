package presenter;

/**
 * What the order detail screen asks of its presenter. Results go to OrderDetailView.
 */
public interface OrderDetailPresenter {

    /**
     * Loads the order by its GUID, or by its numeric id when orderId is not 0.
     */
    void loadOrderDetail(String orderGuid, int orderId);

    /**
     * The next step of the loaded order, chosen by its state: cancel it while unpaid, remind the
     * seller to ship, confirm receipt, or rate it.
     */
    void handleOption();

    /**
     * Shows the loaded order's products all, or only the first one.
     */
    void toggleOtherGoods();

    /**
     * Cancels the loaded order.
     */
    void cancelOrder();

    /**
     * The receipt dialog's action: asks for the SMS code that confirms receipt.
     */
    void handleDialogAction();

    /**
     * Confirms receipt of the loaded order with the SMS code.
     */
    void confirmReceive(String smsCode);
}
