package contract;

/**
 * What the order rating screen asks of its presenter. Results go to OrderDetailCallback.
 */
public interface OrderCommentPresenterContract {

    /**
     * Loads the order by its GUID, or by its numeric id when orderId is not 0.
     */
    void loadOrderDetail(String orderGuid, int orderId);

    /**
     * Shows every product of the loaded order when expand is true, only the first one otherwise.
     */
    void toggleOtherGoods(boolean expand);

    /**
     * Sends the two scores (1 to 5) with each product's rating and text.
     */
    void submitComment(int goodsScore, int logisticsScore);
}
