package contract;

import com.ralderio.chaoshi.entity.BiddingDetailsData;
import com.ralderio.chaoshi.entity.BiddingListData;

import app.view.BaseCallback;

/**
 * The tender screens (PurchaseDetailsPresenter): a page of tenders and one tender's details.
 */
public interface PurchaseDetailsView extends BaseCallback {

    void showBiddingList(BiddingListData biddingListData);

    void showBiddingDetails(BiddingDetailsData biddingDetailsData);
}
