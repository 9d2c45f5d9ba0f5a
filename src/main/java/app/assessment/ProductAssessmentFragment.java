/*
 * Shows a product's reviews inside a ProductDetailsActivity: an average score, per-level counts on
 * four filter tabs and a paged comment list. bindViews finds the views. For the count, the score
 * and the comments, it either renders data the host already holds or asks the host to load it.
 * Every comment request goes through loadComments with the fragment's page, pageSize and
 * filterType. showComments renders a page, replacing the list on page 1 and appending on later
 * pages. Tab clicks, pull-to-refresh and load-more each change page or filterType first and then
 * call loadComments.
 */
package app.assessment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.BaseMVPActivity;
import com.ralderio.chaoshi.activity.ProductDetailsActivity;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.ProductCommentCountData;
import com.ralderio.chaoshi.entity.ProductCommentData;
import com.ralderio.chaoshi.entity.ProductScoreData;

import app.constants.BusinessEnums;
import listener.ListViewListener;
import adapter.BaseListAdapter;
import adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductAssessmentFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout allTab ;
    LinearLayout goodTab ;
    LinearLayout averageTab ;
    LinearLayout badTab ;
    RatingBar globalRatingBar ;
    TextView    noAssessmentText ;
    View        loadingView ;
    TextView    globalScoreText ;
    TextView    allCountText;
    TextView    goodCountText;
    TextView    averageCountText;
    TextView    badCountText;
    ImageView    returnToTopButton ;
    /**
     * Last visible row index, recorded after a first-page reload. onScroll shows the return-to-top
     * button only once the first visible row has moved past it. It starts at 0, so any scroll off
     * row 0 shows the button before the first reload.
     */
    int lastVisiblePosition = 0;
    PullListView commentListView ;
    View        countBar;
    BaseListAdapter<ProductCommentData.CommentData> commentAdapter;
    /**
     * Backing list the adapter was built on. Its contents are cleared and refilled but the field
     * is never given a new list, so the adapter keeps seeing the same object.
     */
    List<ProductCommentData.CommentData> commentList ;
    /**
     * Comments of the page most recently passed to showComments.
     */
    List<ProductCommentData.CommentData>  currentComments ;

    /**
     * Comment total for the active filter, used to decide whether more pages remain. Tab clicks
     * set it from countData, and each showComments call overwrites it from the response.
     */
    int totalCount ;
    /**
     * One-based page to request next. Refresh and tab changes set it to 1, and load-more
     * increments it.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * These public getters expose the current query: filter, page and page size.
     */
    public int getFilterType() {
        return filterType;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * -1 selects all comments; otherwise this holds a RatingLevel value (0, 2 or 4), so -1 never
     * collides with a level.
     */
    int filterType = -1 ;
    /**
     * Set by setCommentCount. onClick reads it for a tab's total, so a tab click expects the
     * counts to have arrived.
     */
    ProductCommentCountData countData ;

    @Override
    public void initData() {

    }

    @Override
    public void onCreateView() {
        setContentLayout(R.layout.product_assessment_frag);
    }

    @Override
    public void bindViews() {

        allTab = rootView.findViewById(R.id.product_assessment_all);
        goodTab = rootView.findViewById(R.id.product_assessment_good);
        averageTab = rootView.findViewById(R.id.product_assessment_average);
        badTab = rootView.findViewById(R.id.product_assessment_bad);
        globalRatingBar = rootView.findViewById(R.id.product_assessment_global_rating_bar);
        noAssessmentText = rootView.findViewById(R.id.product_assessment_no);
        loadingView = rootView.findViewById(R.id.product_assessment_request_loading);
        globalScoreText = rootView.findViewById(R.id.product_assessment_global_text);
        allCountText = rootView.findViewById(R.id.product_assessment_allCount);
        goodCountText = rootView.findViewById(R.id.product_assessment_goodCount);
        averageCountText = rootView.findViewById(R.id.product_assessment_averageCount);
        badCountText = rootView.findViewById(R.id.product_assessment_badCount);
        returnToTopButton = rootView.findViewById(R.id.product_assessment_return_to_top);
        // The listener reads commentListView only when clicked, so assigning the list a few steps
        // later is early enough.
        returnToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentListView.smoothScrollToPosition(0);
            }
        });
        commentListView = rootView.findViewById(R.id.product_assessment_list);
        countBar = rootView.findViewById(R.id.product_assessment_count_bar);
        commentListView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with lastVisiblePosition 5 and firstVisibleItem 6 the button shows; at
                // firstVisibleItem 5, or with no child views, it is hidden.
                if(view.getChildCount()>0&&lastVisiblePosition<firstVisibleItem){
                    returnToTopButton.setVisibility(View.VISIBLE);
                }else {
                    returnToTopButton.setVisibility(View.GONE);
                }
            }
        });
        // Both paths keep filterType and change only page before requesting.
        commentListView.setOnListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments();
            }
        });
        // Created only when absent, so a recreated view keeps the same list object the adapter
        // already holds.
        if (commentList == null) commentList = new ArrayList<ProductCommentData.CommentData>();
        // Each cast requires the host to be a ProductDetailsActivity and throws ClassCastException
        // otherwise. Data the host has cached is rendered directly; otherwise a request is sent.
        if(((ProductDetailsActivity)getHostActivity()).getProductCommentCount()==null) {
            requestCountData();
        }else {
            setCommentCount(((ProductDetailsActivity)getHostActivity()).getProductCommentCount());
        }
        if(((ProductDetailsActivity)getHostActivity()).getProductScore()==null) {
            requestScore();
        }else {
            setScore(((ProductDetailsActivity)getHostActivity()).getProductScore());
        }
        if(((ProductDetailsActivity)getHostActivity()).getProductComment()==null) {
            loadComments();
        }else {
            // showComments branches on the current page field, which is 1 unless paging has
            // already moved on.
            showComments(((ProductDetailsActivity)getHostActivity()).getProductComment());
        }

        allTab.setOnClickListener(this);
        goodTab.setOnClickListener(this);
        averageTab.setOnClickListener(this);
        badTab.setOnClickListener(this);
        // The highlight matches filterType: -1 (all) at first, the chosen filter when the tab's
        // views are made again.
        allTab.setBackgroundResource(filterType == -1 ? R.color.white : R.color.header_color);
        goodTab.setBackgroundResource(filterType == BusinessEnums.RatingLevel.GOOD.getValue() ? R.color.white : R.color.header_color);
        averageTab.setBackgroundResource(filterType == BusinessEnums.RatingLevel.MID.getValue() ? R.color.white : R.color.header_color);
        badTab.setBackgroundResource(filterType == BusinessEnums.RatingLevel.BAD.getValue() ? R.color.white : R.color.header_color);
    }


    public void setScore(ProductScoreData score) {
        // The same average drives both the stars and the text, formatted to one decimal; for
        // example, 4.25 shows as 4.3.
        globalRatingBar.setRating(score.getAvgScore());
        globalScoreText.setText(String.format("%.1f", score.getAvgScore()));
    }


    /**
     * A null argument changes nothing. The branch is picked from the fragment's page field, so the
     * data is expected to be for that page.
     */
    public void showComments(ProductCommentData comments) {
        if(comments!=null) {
            currentComments = comments.getProductCommentPageData().getDatas();
            totalCount = comments.getProductCommentPageData().getDataCount();
            if(page==1) {
                loadingView.setVisibility(View.GONE);
                // Shown only here; loadComments hides it again at the start of each first-page
                // load.
                if (totalCount <= 0) {
                    setNoAssessmentVisible(true);
                }
                // Built once on commentList and reused for every later page and filter.
                if (commentAdapter == null) {
                    commentAdapter = new BaseListAdapter<ProductCommentData.CommentData>(RalderioApplication.getInstance(), commentList, R.layout.item_product_assessment) {
                        @Override
                        public void convert(ViewHolder holder, ProductCommentData.CommentData commentData, boolean isScrolling) {
                            holder.setText(R.id.product_assessment_name, commentData.getBuyerName());
                            holder.setText(R.id.product_assessment_time, commentData.getPublishTime());
                            holder.setText(R.id.product_assessment_content, commentData.getContent());
                            LinearLayout replyLayout = (LinearLayout) holder.getView(R.id.product_assessment_reply);
                            TextView supplyReply = (TextView) holder.getView(R.id.product_assessment_reply_cotent_type0);
                            TextView addReply = (TextView) holder.getView(R.id.product_assessment_reply_cotent_type1);
                            TextView supplyReplyTwo = (TextView)holder.getView(R.id.product_assessment_reply_cotent_type2);
                            TextView supplyReplyTime = (TextView) holder.getView(R.id.product_assessment_reply_time_type0);
                            TextView addReplyTime = (TextView) holder.getView(R.id.product_assessment_reply_time_type1);
                            TextView supplyReplyTimeTwo = (TextView)holder.getView(R.id.product_assessment_reply_time_type2);
                            List<ProductCommentData.CommentExtListData> commentExtDatas = commentData.getCommentExtListData();
                            // All six reply views are hidden first because rows are recycled;
                            // without this, a reply from a row shown earlier could stay visible.
                            // Types 0, 1 and 2 each fill one text-and-time pair. If two entries
                            // share a type, the later one wins, and any other type shows nothing.
                            if (commentExtDatas != null && commentExtDatas.size() > 0) {
                                replyLayout.setVisibility(View.VISIBLE);
                                supplyReply.setVisibility(View.GONE);
                                supplyReplyTime.setVisibility(View.GONE);
                                addReply.setVisibility(View.GONE);
                                addReplyTime.setVisibility(View.GONE);
                                supplyReplyTwo.setVisibility(View.GONE);
                                supplyReplyTimeTwo.setVisibility(View.GONE);
                                for (ProductCommentData.CommentExtListData data : commentExtDatas) {
                                    if (data.getExtType() == 0) {
                                        supplyReply.setVisibility(View.VISIBLE);
                                        supplyReplyTime.setVisibility(View.VISIBLE);
                                        supplyReply.setText(String.format("[店家回复]：%s", data.getContent()));
                                        supplyReplyTime.setText(data.getCTime());
                                    }
                                    if (data.getExtType() == 1) {
                                        addReply.setVisibility(View.VISIBLE);
                                        addReplyTime.setVisibility(View.VISIBLE);
                                        addReply.setText(String.format("[买家追评]：%s", data.getContent()));
                                        addReplyTime.setText(data.getCTime());
                                    }
                                    if(data.getExtType()==2){
                                        supplyReplyTwo.setVisibility(View.VISIBLE);
                                        supplyReplyTimeTwo.setVisibility(View.VISIBLE);
                                        supplyReplyTwo.setText(String.format("[店家回复]：%s",data.getContent()));
                                        supplyReplyTimeTwo.setText(data.getCTime());
                                    }
                                }
                            } else {
                                // A comment with no extension data hides the whole reply block.
                                replyLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                }
                // The contents are replaced rather than appended, so rows from the previous filter
                // or refresh do not mix with the new page.
                commentList.clear();
                commentAdapter.notifyDataSetInvalidated();
                commentList.addAll(currentComments);
                // The first render attaches the adapter. Later first-page renders refresh it, jump
                // to row 0, record the last visible row for onScroll and reset the list's pull
                // state.
                if (commentListView.getAdapter() == null) {
                    commentListView.setAdapter(commentAdapter);
                } else {
                    commentAdapter.notifyDataSetInvalidated();
                    commentListView.setSelection(0);
                    lastVisiblePosition = commentListView.getLastVisiblePosition();
                    commentListView.resetState();
                }
            }else {
                // Later pages are appended to what is already shown.
                commentList.addAll(currentComments);
                commentAdapter.notifyDataSetChanged();
            }
            // 已加载全部时切换列表底部的上拉模式
            if(page * pageSize >= totalCount){
                commentListView.setLoadState(3);
            }else {
                commentListView.setLoadState(1);
            }
        }
    }



    /**
     * Stores the counts for later tab clicks, shows the count bar and fills the four totals. It
     * then starts a comment load itself, so calling it also requests the current page.
     */
    public void setCommentCount(ProductCommentCountData countData) {
        this.countData= countData;
        countBar.setVisibility(View.VISIBLE);
        allCountText.setText(String.valueOf(countData.getAll()));
        goodCountText.setText(String.valueOf(countData.getGood()));
        averageCountText.setText(String.valueOf(countData.getAverage()));
        badCountText.setText(String.valueOf(countData.getBad()));
        loadComments();
    }


    /**
     * Does nothing without a host. For page 1 it shows the loading view, hides the empty text and
     * empties the shown list before the request. Later pages keep what is shown and only send the
     * request.
     */
    private void loadComments() {
        ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity)getHostActivity();
        if(productDetailsActivity!=null) {
            if(page==1) {
                loadingView.setVisibility(View.VISIBLE);
                setNoAssessmentVisible(false);
                if (commentList != null && commentAdapter != null) {
                    commentList.clear();
                    commentAdapter.notifyDataSetInvalidated();
                }
            }
            productDetailsActivity.loadComments(page, pageSize, filterType);
        }
    }

    /**
     * Skipped when there is no host.
     */
    private void requestCountData() {
        ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity)getHostActivity();
        if(productDetailsActivity!=null) {
            productDetailsActivity.loadCommentCount();
        }
    }

    private void requestScore() {
        ((ProductDetailsActivity) getHostActivity()).loadScore();
    }

    /**
     * A tab acts only when it changes the filter; clicking the active tab does nothing. Example:
     * with filterType -1, tapping the good tab sets totalCount to countData.getGood(), page to 1
     * and filterType to 0, then highlights that tab and reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_assessment_all :
                if(filterType!=-1) {
                    totalCount = countData.getAll();
                    page = 1;
                    filterType = -1;
                    allTab.setBackgroundResource(R.color.white);
                    goodTab.setBackgroundResource(R.color.header_color);
                    averageTab.setBackgroundResource(R.color.header_color);
                    badTab.setBackgroundResource(R.color.header_color);
                    loadComments();
                }
                break ;
            case R.id.product_assessment_good :
                if(filterType!=BusinessEnums.RatingLevel.GOOD.getValue()) {
                    totalCount = countData.getGood();
                    page = 1;
                    filterType = BusinessEnums.RatingLevel.GOOD.getValue();
                    allTab.setBackgroundResource(R.color.header_color);
                    goodTab.setBackgroundResource(R.color.white);
                    averageTab.setBackgroundResource(R.color.header_color);
                    badTab.setBackgroundResource(R.color.header_color);
                    loadComments();
                }
                break ;
            case R.id.product_assessment_average:
                if(filterType!=BusinessEnums.RatingLevel.MID.getValue()) {
                    totalCount = countData.getAverage();
                    page = 1;
                    filterType = BusinessEnums.RatingLevel.MID.getValue();
                    allTab.setBackgroundResource(R.color.header_color);
                    goodTab.setBackgroundResource(R.color.header_color);
                    averageTab.setBackgroundResource(R.color.white);
                    badTab.setBackgroundResource(R.color.header_color);
                    loadComments();
                }
                break ;
            case R.id.product_assessment_bad :
                if(filterType!=BusinessEnums.RatingLevel.BAD.getValue()) {
                    totalCount = countData.getBad();
                    page = 1;
                    filterType = BusinessEnums.RatingLevel.BAD.getValue();
                    allTab.setBackgroundResource(R.color.header_color);
                    goodTab.setBackgroundResource(R.color.header_color);
                    averageTab.setBackgroundResource(R.color.header_color);
                    badTab.setBackgroundResource(R.color.white);
                    loadComments();
                }
                break ;
        }
    }


    /**
     * Errors, and the end of progress, are handed to the host, which must be a BaseMVPActivity.
     */
    @Override
    public void showError(int errorCode, String message) {
        ((BaseMVPActivity) getHostActivity()).onExtraResult(errorCode, message);
    }

    @Override
    public void hideProgress() {
        ((BaseMVPActivity) getHostActivity()).showContentView();
    }


    public void setNoAssessmentVisible(boolean visible) {
        if(visible) {
            noAssessmentText.setVisibility(View.VISIBLE);
        }else {
            noAssessmentText.setVisibility(View.GONE);
        }
    }


}
