package presenter;

import com.ralderio.chaoshi.entity.AdditionalCommentCSData;

import java.util.List;

/**
 * What the follow-up comment screen asks of its presenter. Results go to AdditionalCommentView.
 */
public interface CommentPresenter {

    /**
     * Loads one page of the order's rated products with their comments, replies and follow-ups.
     */
    void loadComments(int orderId, int pageIndex, int pageSize);

    /**
     * Sends the follow-ups, one for each rated product.
     */
    void submitComments(List<AdditionalCommentCSData> comments);
}
