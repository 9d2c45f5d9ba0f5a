package presenter;

/**
 * Tenders. Results go to PurchaseDetailsView; a failed load goes to its onExtraResult.
 */
public interface PurchaseDetailsPresenter {

    void requestBiddingDetails(int topicId);
}
