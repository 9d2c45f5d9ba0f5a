/*
 * Loads one order's details, caches them in orderDetail, and reuses that cached copy to expand the
 * goods list and to submit a review. loadOrderDetail must succeed before toggleOtherGoods or
 * submitComment, since both read the cached copy. submitComment sends nothing while the cache or
 * its product list is missing. A failed reload keeps whatever detail was cached before. initModel
 * must also run first, because model is assigned only there.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.OrderCommentPresenterContract;
import model.HttpRequester;
import app.net.request.ApiResponse;
import request.ResponseCallback;
import app.view.OrderDetailCallback;

import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.entity.OrderGoodsSku;
import com.ralderio.chaoshi.json.OrderCommentCS;
import com.ralderio.chaoshi.json.OrderDetailCS;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter extends BasePresenter<OrderDetailCallback> implements OrderCommentPresenterContract {
    private HttpRequester model;
    /**
     * Replaced on each successful load and never cleared; shared by the goods toggle and the
     * review submission.
     */
    private OrderDetail orderDetail;

    public OrderDetailPresenter(OrderDetailCallback view) {
        super(view);
    }

    /**
     * 加载订单详情
     */

    @Override
    public void loadOrderDetail(String orderGuid, int orderId) {
        view.showLoadingMessage("加载中");
        model.send(new OrderDetailCS(orderGuid, orderId), new ResponseCallback<OrderDetail>(view, OrderDetail.class) {
            @Override
            public void onSuccess(OrderDetail data) {
                orderDetail = data;
                // Both outcomes close the loading view; success hides the network-error layout
                // and failure shows it with the server's message.
                view.hideNetworkError();
                view.hideLoading();
                view.showOrderDetail(orderDetail);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showNetworkError();
                view.hideLoading();
                view.showToast(msg);
            }
        });

    }


    /**
     * 设置商品列表是否展开
     */

    @Override
    public void toggleOtherGoods(boolean isExpand) {
        // Expanded shows every product and collapsed shows only the first, and the total count is
        // passed either way. For example, three products collapsed give a one-item list and a
        // count of 3.
        view.showGoodsList(isExpand ? orderDetail.getProductsInfo() : orderDetail.getProductsInfo().subList(0, 1), orderDetail.getProductsInfo().size());
    }

    /**
     * 提交评价
     */

    @Override
    public void submitComment(int goodsScore, int logisticsScore) {
        if (orderDetail != null && orderDetail.getProductsInfo() != null) {
            view.showLoadingMessage("处理中");
            // Builds one comment item per product from its SKU ID, kind and content, in the order
            // the detail lists them.
            List<OrderCommentCS.CommentItem> skus = new ArrayList<>();
            for (OrderGoodsSku sku : orderDetail.getProductsInfo()) {
                skus.add(new OrderCommentCS.CommentItem(sku.getSkuID(), sku.getKind(), sku.getContent()));
            }
            OrderCommentCS orderCommentCS = new OrderCommentCS(orderDetail.getOrderInfo().getOrdID_g(), goodsScore, logisticsScore, skus);
            model.send(orderCommentCS, new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
                @Override
                public void onSuccess(ApiResponse response) {
                    view.hideLoading();
                    view.onCommentSuccess(orderDetail);
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.hideLoading();
                    view.showToast(msg);
                }
            });
        }
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }
}
