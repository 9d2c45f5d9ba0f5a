/*
 * Requests one tender's details by topic id and hands them to the purchase details view. Both
 * outcomes hide the loading view first. Success then shows the content view and the data, while
 * failure passes the code and message to onExtraResult.
 */
package presenterimpl;

import contract.BasePresenter;
import contract.PurchaseDetailsView;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;

import com.ralderio.chaoshi.entity.BiddingDetailsData;

import presenter.PurchaseDetailsPresenter;

/**
 * Loads a tender; either answer closes the loading view.
 */
public class PurchaseDetailsPresenterImpl extends BasePresenter<PurchaseDetailsView> implements PurchaseDetailsPresenter {

    /**
     * Command name of the tender detail query. Its only parameter is TopicID.
     */
    private static final String BIDDING_DETAILS_API = "AndroidBuyerBiddingQueryService/GetBiddingDetails";

    private HttpRequester model;

    public PurchaseDetailsPresenterImpl(PurchaseDetailsView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 招标详情
     */
    @Override
    public void requestBiddingDetails(int topicId) {
        // The id is sent as an int under the TopicID key, and this method does not check it.
        BaseRequest request = new CommandRequest.JsonBuilder(BIDDING_DETAILS_API)
                .addInt("TopicID", topicId)
                .build();
        model.send(request, new ResponseCallback<BiddingDetailsData>(view, BiddingDetailsData.class) {
            @Override
            public void onSuccess(BiddingDetailsData data) {
                view.hideLoading();
                // showContentView runs before showBiddingDetails, so the data is put into the
                // content view once that view is shown.
                view.showContentView();
                view.showBiddingDetails(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onExtraResult(code, msg);
            }
        });
    }
}
