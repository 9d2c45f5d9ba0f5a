/*
 * Backs the follow-up comment screen with two commands. loadComments fetches one page of an
 * order's product comments, and submitComments posts a list of follow-ups in one request. Both
 * callbacks hide the loading view first, then pass the typed result, or the error code and text,
 * to the view.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import app.net.request.EmptyHolder;
import request.ResponseCallback;
import app.view.AdditionalCommentView;
import presenter.CommentPresenter;

import com.ralderio.chaoshi.entity.AdditionalCommentCSData;
import com.ralderio.chaoshi.entity.OrderProductCommentData;

import java.util.List;

/**
 * Loads an order's rated products with their comments and sends the buyer's follow-ups.
 */
public class AdditionalCommentPresenter extends BasePresenter<AdditionalCommentView> implements CommentPresenter {
    private static final String COMMENT_LIST_API = "AndroidBuyerOrderQueryService/GetOrderProductCommentList";
    private static final String ADD_COMMENT_EXT_API = "AndroidBuyerOrderService/AddCommentExt";

    private HttpRequester model;

    public AdditionalCommentPresenter(AdditionalCommentView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 获取订单商品评价
     */
    @Override
    public void loadComments(int orderId, int pageIndex, int pageSize) {
        // The order is sent as OrdID together with the page position and size, so each call asks
        // for one page only.
        BaseRequest request = new CommandRequest.JsonBuilder(COMMENT_LIST_API)
                .addInt("OrdID", orderId)
                .addInt("PageIndex", pageIndex)
                .addInt("PageSize", pageSize)
                .build();
        model.send(request, new ResponseCallback<OrderProductCommentData>(view, OrderProductCommentData.class) {
            @Override
            public void onSuccess(OrderProductCommentData data) {
                view.hideLoading();
                view.showComments(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.showLoadError(code, msg);
            }
        });
    }

    /**
     * 提交追加评论
     */
    @Override
    public void submitComments(List<AdditionalCommentCSData> comments) {
        // The busy message opens before the request is built, and both callbacks close it.
        view.showLoadingMessage("处理中");
        // All follow-ups go out in one request under CommentExtList, and a single answer covers
        // the whole list.
        BaseRequest request = new CommandRequest.JsonBuilder(ADD_COMMENT_EXT_API)
                .addList("CommentExtList", comments)
                .build();
        // Success carries no payload that is read, so the answer is typed as EmptyHolder and only
        // the outcome is passed on.
        model.send(request, new ResponseCallback<EmptyHolder>(view, EmptyHolder.class) {
            @Override
            public void onSuccess(EmptyHolder result) {
                view.hideLoading();
                view.onCommentSubmitted();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onSubmitResult(code, msg);
            }
        });
    }
}
