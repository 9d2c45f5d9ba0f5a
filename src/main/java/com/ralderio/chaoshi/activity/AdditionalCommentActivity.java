/*
 * Lets the user add a follow-up comment to each product of an order and send them all at once.
 * initPresenters requests the comments of the order whose id is in the "OrdID" extra and wires the
 * submit button. showComments then builds one row per item with the original comment, any replies,
 * and an input box. Text typed in each box is kept in commentTexts, keyed by the row's item, so it
 * survives row recycling. The submit click turns every non-empty entry into a request object.
 * Success, reported by onCommentSubmitted or by a zero result in onSubmitResult, closes the
 * screen.
 */
package com.ralderio.chaoshi.activity;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.AdditionalCommentCSData;
import com.ralderio.chaoshi.entity.OrderProductCommentData;

import app.presenter.impl.AdditionalCommentPresenter;

import presenter.CommentPresenter;

import app.view.AdditionalCommentView;

import widget.TitleBar;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 追加评论
 */
public class AdditionalCommentActivity extends BaseMVPActivity implements AdditionalCommentView {
    ListView                 commentList;       //评论列表
    TextView                 submitView;        //提交
    List<AdditionalCommentCSData>                    pendingComments;     //存储待递送列表
    CommentPresenter                     commentPresenter;             //操作presenter
    LayoutInflater                        inflater;
    /**
     * Set when a row's box is touched. convert uses it to give focus back to that row's new box
     * each time rows are rebuilt.
     */
    OrderProductCommentData.Datas      focusedItem       = null;            //保存当前获取焦点的edittext
    private LinearLayout.LayoutParams commentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Filled by each box's text watcher and read on submit. It is created on the first result and
     * cleared on each later one.
     */
    Map<OrderProductCommentData.Datas, String> commentTexts;
    View contentView;
    /**
     * Removes repeats but keeps first occurrences in their original order, using equals and
     * hashCode through the HashSet. For example, [a, b, a, c] gives [a, b, c].
     */
    public static List distinctInOrder(List list) {
        Set seen = new HashSet();
        List result = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (seen.add(item)) {    //如果添加失败，说明已经有相同的元素，就跳过去
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void createPresenters() {
        commentPresenter = new AdditionalCommentPresenter(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("追加评论");
        titleBar.build();
        setTitleBar(titleBar);
    }


    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        setContentLayout(R.layout.additional_comment);
        contentView=findViewById(R.id.additional_comment_);
        commentList = findViewById(R.id.additional_comment_list);
        submitView = findViewById(R.id.additional_comment_submit);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        showLoadingMessage("加载中");
        // The order id comes from the launching extras. The result arrives in showComments, or in
        // showLoadError on failure.
        commentPresenter.loadComments(getExtras().getInt("OrdID"), 1, 100);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list is made on each tap, so items from an earlier failed tap are not sent
                // twice.
                pendingComments = new ArrayList<>();
                // Iteration follows HashMap order, so requests need not match list order. Blank
                // entries are skipped, and so are items never typed into, because they have no
                // key.
                for (OrderProductCommentData.Datas temp : commentTexts.keySet()) {
                    if (!TextUtils.isEmpty(commentTexts.get(temp))) {
                        AdditionalCommentCSData item = new AdditionalCommentCSData();
                        item.setExtId(0);
                        // Type 1 is the type that showComments renders as the user's own follow-up
                        // ("我的追评").
                        item.setExtType(1);
                        item.setEvID(temp.getCommentItem().getCommentItemModel().getEvID());
                        item.setContent(commentTexts.get(temp));
                        pendingComments.add(item);
                    }
                }
                if (!pendingComments.isEmpty()) {
                    commentPresenter.submitComments(pendingComments);
                } else {
                    showToast("至少填写一条评论");
                }
            }
        });
    }

    @Override
    public void showComments(final OrderProductCommentData data) {
        // The map and the inflater are created lazily. Clearing the map drops any text typed
        // before a reload.
        if (commentTexts == null) {
            commentTexts = new HashMap<>();
        }
        contentView.setVisibility(View.VISIBLE);
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        commentTexts.clear();
        BaseListAdapter adapter = new BaseListAdapter<OrderProductCommentData.Datas>(context, data.getDataPage().getDatas(), R.layout.item_additional_comment) {
            @Override
            public void convert(ViewHolder holder, final OrderProductCommentData.Datas datas, boolean isScrolling) {
                ForegroundColorSpan time = new ForegroundColorSpan(getResources().getColor(R.color.text_color999));
                holder.setImage(R.id.item_additional_comment_image, datas.getProductItem().getDefaultPicture());
                holder.setText(R.id.item_additional_comment_title, datas.getProductItem().getSpec());
                holder.setText(R.id.item_additional_comment_kind, datas.getKind());
                SpannableStringBuilder ssb = new SpannableStringBuilder("[" + datas.getCommentItem().getCommentItemModel().getCTime() + "]");
                ssb.setSpan(time, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.item_additional_comment_ext0, new SpannableStringBuilder("我的评价：" + datas.getCommentItem().getCommentItemModel().getContent()).append(ssb));
                TextView ext1 = (TextView) holder.getView(R.id.item_additional_comment_ext1);
                TextView ext2 = (TextView) holder.getView(R.id.item_additional_comment_ext2);
                TextView ext3 = (TextView) holder.getView(R.id.item_additional_comment_ext3);
                LinearLayout comment = (LinearLayout) holder.getView(R.id.item_additional_comment_comment);
                LinearLayout commentInLin = (LinearLayout) holder.getView(R.id.item_additional_comment_comment_lin);
                ext1.setVisibility(View.GONE);
                ext2.setVisibility(View.GONE);
                ext3.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                // Rows are recycled, so the old box is removed and a new one is inflated. This
                // stops watchers of an earlier item from writing into this item's entry.
                commentInLin.removeAllViews();
                EditText editText = (EditText) inflater.inflate(R.layout.item_additional_comment_edittext, null);
                commentInLin.addView(editText, commentLayoutParams);
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {  //设置结束触摸获得焦点
                        // Only a finished touch marks this item as focused. Returning false lets
                        // the EditText still handle the touch itself.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            focusedItem = datas;
                        }
                        return false;
                    }
                });
                // The text is restored before the watcher is attached, so restoring it does not
                // write it back into the map.
                editText.setText(!((commentTexts.get(datas) == null) || commentTexts.get(datas).isEmpty()) ? commentTexts.get(datas) : "");
                editText.addTextChangedListener(new TextWatcher() { //设置文字改变监听
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        commentTexts.put(datas, s.toString());
                    }
                });
                // Focus is cleared on every row and requested again only for the item the user
                // last touched.
                editText.clearFocus();
                if (focusedItem != null && datas == focusedItem) {
                    editText.requestFocus();
                }
                // With no replies and no follow-ups, the row ends here and shows only the original
                // comment and the input box.
                if (datas.getCommentItem().getCommentItemExtModelList() == null || datas.getCommentItem().getCommentItemExtModelList().size() <= 0) {
                    return;
                }
                SpannableStringBuilder reply = new SpannableStringBuilder("商家回复：");
                ForegroundColorSpan replyLabelSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorff690e));
                // The span covers the four characters before the colon of "商家回复：", so the label is
                // colored but the colon is not.
                reply.setSpan(replyLabelSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                for (OrderProductCommentData.CommentItemModel temp : datas.getCommentItem().getCommentItemExtModelList()) {
                    // Type 0 entries are appended to the shared reply builder, so several of them
                    // pile up in the first reply line, each with its own timestamp.
                    if (temp.getExtType() == 0) {
                        ext1.setVisibility(View.VISIBLE);
                        reply.append(temp.getContent());
                        ssb = new SpannableStringBuilder("[" + temp.getCTime() + "]");
                        ssb.setSpan(time, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reply.append(ssb);
                        ext1.setText(reply);
                    }
                    // When the user's own follow-up (type 1) exists, the input box for that item
                    // is hidden and the follow-up is shown instead.
                    if (temp.getExtType() == 1) {
                        comment.setVisibility(View.GONE);
                        ext2.setVisibility(View.VISIBLE);
                        ssb = new SpannableStringBuilder("[" + temp.getCTime() + "]");
                        ssb.setSpan(time, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ext2.setText(new SpannableStringBuilder("我的追评：" + temp.getContent()).append(ssb));
                    }
                    if (temp.getExtType() == 2) {
                        ext3.setVisibility(View.VISIBLE);
                        // Type 2 starts a new reply builder for the third line. The variable now
                        // points to it, so a type 0 entry later in the list appends to this
                        // builder.
                        reply = new SpannableStringBuilder("商家回复：");
                        reply.setSpan(replyLabelSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb = new SpannableStringBuilder("[" + temp.getCTime() + "]");
                        ssb.setSpan(time, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        reply.append(temp.getContent());
                        reply.append(ssb);
                        ext3.setText(reply);
                    }
                }
            }
        };
        commentList.setAdapter(adapter);
    }

    @Override
    public void showLoadError(int status, String message) {
       showToast(message);
    }

    @Override
    public void onCommentSubmitted() {
        showToast("发表成功");
        finish();
    }

    @Override
    public void onSubmitResult(int result, String message) {
        // Zero counts as success. Any other result shows the server's message and keeps the screen
        // open.
        if (result == 0) {
            showToast("发表成功");
            finish();
        } else {
           showToast(message);
        }
    }

    /**
     * Plain holder of three ints with getters and setters. As a non-static inner class, each
     * instance needs an enclosing activity.
     */
    public class Counts {
        private int first;
        private int second;
        private int third;

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }
    }

    /**
     * Removes duplicates through a HashSet, so unlike distinctInOrder it does not keep the input
     * order. For example, [a, b, a, c] yields a, b and c in the set's iteration order.
     */
    public static List distinctList(List list) {
        List temp = new ArrayList();
        Set set = new HashSet(list);
        temp.clear();
        temp.addAll(set);
        return temp;

    }
}
