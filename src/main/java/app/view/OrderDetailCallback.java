/*
 * Shows an order's details and its goods list with a SKU count, reports a successful comment with
 * the order, and shows or hides a network error.
 */
package app.view;

import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.entity.OrderGoodsSku;

import java.util.List;

public interface OrderDetailCallback extends BaseCallback {

    void showOrderDetail(OrderDetail response);

    void showGoodsList(List<OrderGoodsSku> goodsInfo, int skuCount);

    void onCommentSuccess(OrderDetail response);

    void showNetworkError();

    void hideNetworkError();
}
