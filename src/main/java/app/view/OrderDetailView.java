package app.view;

import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.entity.OrderGoodsSku;

import java.util.List;

/**
 * The order detail screen as its presenter sees it.
 */
public interface OrderDetailView extends BaseCallback {

    void showOrderDetail(OrderDetail orderDetail);

    /**
     * For a cash-on-delivery order: offers to pay the order with Alipay on receipt.
     */
    void showAlipayDialog(String payGuid, String payId);

    /**
     * Asks whether to cancel the order; a yes calls the presenter's cancelOrder.
     */
    void showCancelDialog(OrderDetail orderDetail);

    /**
     * The receipt dialog: SMS code, confirm, then the way to the rating page.
     */
    void showCommentDialog(OrderDetail orderDetail);

    void showNetworkError();

    void hideNetworkError();

    void showContent();

    void dismissCommentDialog();

    void onCancelOrderSuccess(OrderDetail orderDetail);

    void onRemindSendSuccess(OrderDetail orderDetail);

    /**
     * Receipt was confirmed.
     */
    void onCommentSuccess(OrderDetail orderDetail);

    /**
     * Switches the product list between all products and the first one.
     */
    void showGoodsList(List<OrderGoodsSku> goodsList);

    void openCommentPage(OrderDetail orderDetail);
}
