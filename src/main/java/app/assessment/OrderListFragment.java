/*
 * One tab of the order list, picked by the "tab" argument. listRequest turns the tab into the
 * matching request type, and every answer is read as an OrderAllListSC. A load asked for before
 * bindViews is held in loadPending and run once by initData. After that, refresh, load-more and
 * refreshByKeyword load directly. Page 1 replaces orders and later pages append; pageIndex keeps
 * the last page that loaded, so onLoadMore asks for the next one. onClick picks a row button's
 * action from the order's state and from whether it is the left button. Cancel and confirm receipt
 * reload page 1 when they succeed. The two dialogs are built on first use and reused, with their
 * listeners set again each time they open.
 */
package app.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.AdditionalCommentActivity;
import com.ralderio.chaoshi.activity.OrderCommentActivity;
import com.ralderio.chaoshi.activity.OrderDetailActivity;
import com.ralderio.chaoshi.activity.OrderPayActivity;
import com.ralderio.chaoshi.activity.OrderRefundActivity;
import com.ralderio.chaoshi.entity.OrderAll;
import com.ralderio.chaoshi.json.OrderAllListCS;
import com.ralderio.chaoshi.json.OrderAllListSC;
import com.ralderio.chaoshi.json.OrderWaitCommentListCS;
import com.ralderio.chaoshi.json.OrderWaitPayListCS;
import com.ralderio.chaoshi.json.OrderWaitReceiveListCS;
import com.ralderio.chaoshi.json.OrderWaitRefundListCS;
import com.ralderio.chaoshi.json.OrderWaitSendListCS;
import com.ralderio.chaoshi.view.CommentGuideDialog;
import com.ralderio.chaoshi.view.ConfirmDialog;
import com.zds.frame.view.PullListView;

import app.constants.BusinessEnums;
import app.net.request.BaseRequest;
import app.net.request.EmptyHolder;
import app.view.BaseCallback;
import listener.ListViewListener;
import message.adapter.OrderManageAdapter;
import model.HttpRequester;
import request.ResponseCallback;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表：订单管理的一个标签页（全部、待付款、待发货、待收货、待评价、退款）。
 * Loads its orders 15 a page, filtered by the search keyword, and runs the row buttons: cancel,
 * pay, refund help, remind shipping, confirm receipt, rate, follow-up comment. Every row is read as
 * an OrderAll. Requests report to the host activity as their view (login, errors).
 */
public class OrderListFragment extends BaseFragment implements ListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Tab values for newInstance; a value listRequest does not match loads the list of all orders.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_WAIT_PAY = 1;
    public static final int TAB_WAIT_SEND = 2;
    public static final int TAB_WAIT_RECEIVE = 3;
    public static final int TAB_WAIT_COMMENT = 4;
    public static final int TAB_REFUND = 5;

    /**
     * Bundle keys of the arguments, which the fragment manager keeps when it recreates the
     * fragment.
     */
    private static final String ARG_TAB = "tab";
    private static final String ARG_LOAD_ON_CREATE = "load_on_create";

    /**
     * Read from the arguments in onCreate.
     */
    private int tab;
    /**
     * Null or empty means no keyword filter.
     */
    private String keyword;
    /**
     * Last page that loaded without error.
     */
    private int pageIndex = 1;
    /**
     * A load asked for before the list was built; it runs once the list is there.
     */
    private boolean loadPending;

    private PullListView listView;
    private TextView emptyView;
    private OrderManageAdapter adapter;
    private final List<OrderAll> orders = new ArrayList<>();

    private HttpRequester model = new HttpRequester();
    /**
     * Built on first use and then reused for each cancel.
     */
    private ConfirmDialog cancelDialog;
    /**
     * Built on first use and then reused for each confirm receipt.
     */
    private CommentGuideDialog receiveDialog;

    /**
     * The page of one tab; with loadOnCreate it loads its first page as soon as it is shown,
     * otherwise on the first refreshByKeyword.
     */
    public static OrderListFragment newInstance(int tab, boolean loadOnCreate) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        args.putBoolean(ARG_LOAD_ON_CREATE, loadOnCreate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment comes from newInstance, so getArguments is not null.
        tab = getArguments().getInt(ARG_TAB);
        // A page restored after the screen was recreated has lost its rows, so it loads again.
        loadPending = getArguments().getBoolean(ARG_LOAD_ON_CREATE) || savedInstanceState != null;
    }

    @Override
    public void onCreateView() {
        setContentLayout(R.layout.order_list_fragment);
    }

    @Override
    public void bindViews() {
        listView = rootView.findViewById(R.id.order_list_view);
        emptyView = rootView.findViewById(R.id.order_list_empty);
        adapter = new OrderManageAdapter(orders);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        if (loadPending) {
            // Cleared first, so a later initData after the view is rebuilt does not load a second
            // time unless something asks again.
            loadPending = false;
            loadPage(1);
        }
    }

    /**
     * Reloads the first page with the keyword (null or empty: every order of the tab).
     */
    public void refreshByKeyword(String keyword) {
        this.keyword = keyword;
        // A null list means bindViews has not run yet, so the load waits for initData.
        if (listView == null) {
            loadPending = true;
        } else {
            loadPage(1);
        }
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(pageIndex + 1);
    }

    private BaseRequest listRequest(int page) {
        // Each tab's request takes the page number and the current keyword.
        switch (tab) {
            case TAB_WAIT_PAY:
                return new OrderWaitPayListCS(page, keyword);
            case TAB_WAIT_SEND:
                return new OrderWaitSendListCS(page, keyword);
            case TAB_WAIT_RECEIVE:
                return new OrderWaitReceiveListCS(page, keyword);
            case TAB_WAIT_COMMENT:
                return new OrderWaitCommentListCS(page, keyword);
            case TAB_REFUND:
                return new OrderWaitRefundListCS(page, keyword);
            // TAB_ALL and any unknown value.
            default:
                return new OrderAllListCS(page, keyword);
        }
    }

    private void loadPage(final int page) {
        // The host activity, as BaseCallback, is the request's view for login and errors.
        model.send(listRequest(page), new ResponseCallback<OrderAllListSC>(host(), OrderAllListSC.class) {
            @Override
            public void onSuccess(OrderAllListSC data) {
                if (page == 1) {
                    orders.clear();
                }
                // pageIndex changes only on success, so after a failed load-more the next
                // load-more asks for the same page again.
                pageIndex = page;
                // pageData is read without a null check; a null datas list adds no rows but still
                // updates the load state and the empty view.
                OrderAllListSC.OrderPageData pageData = data.getOrderPageData();
                if (pageData.getDatas() != null) {
                    orders.addAll(pageData.getDatas());
                }
                adapter.notifyDataSetChanged();
                hideProgress();
                // For example, with a dataCount of 32: pages 1 and 2 hold 30 orders, and 30 < 32
                // gives state 1 (more to load). Page 3 adds 2, so 32 gives state 3 (all loaded).
                listView.setLoadState(orders.size() < pageData.getDataCount() ? 1 : 3);
                emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                // Back to state 1, so the user can try to load again.
                listView.setLoadState(1);
                showError(code, msg);
            }
        });
    }

    @Override
    public void showError(int errorCode, String message) {
        // Only a toast; BaseFragment's forwarding to the host is not used.
        ToastUtil.show(getHostActivity(), message);
    }

    @Override
    public void hideProgress() {
        // Needs the list to exist: it is called from load callbacks, which follow bindViews.
        listView.resetState();
    }

    private BaseCallback host() {
        return (BaseCallback) getHostActivity();
    }

    /**
     * 打开订单详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header and footer rows give no item.
        OrderAll order = (OrderAll) parent.getAdapter().getItem(position);
        if (order != null) {
            Intent intent = new Intent(getHostActivity(), OrderDetailActivity.class);
            // The detail page gets both the order's GUID and its plain id.
            intent.putExtra(OrderDetailActivity.EXTRA_ORDER_GUID, order.getOrdID_g());
            intent.putExtra(OrderDetailActivity.EXTRA_ORDER_ID, order.getOrdID());
            startActivity(intent);
        }
    }

    /**
     * The row buttons; each carries its order in the tag, and the order's state says what the
     * button is.
     */
    @Override
    public void onClick(View v) {
        // Views without an order tag are ignored.
        OrderAll order = (OrderAll) v.getTag();
        if (order == null) {
            return;
        }
        // Any id other than order_manage_left is treated as the right button.
        boolean left = v.getId() == R.id.order_manage_left;
        int state = order.getOrdBizState();
        // Waiting for payment: the left button cancels, the right one opens payment.
        if (state == BusinessEnums.OrderStatus.WAIT_BUYER_PAY.getValue()) {
            if (left) {
                showCancelDialog(order);
            } else {
                Intent intent = new Intent(getHostActivity(), OrderPayActivity.class);
                intent.putExtra(OrderPayActivity.ORDER_GUID_KEY, order.getOrdID_g());
                intent.putExtra(OrderPayActivity.ORDER_ID_KEY, order.getOrdID());
                startActivity(intent);
            }
        } else if (state == BusinessEnums.OrderStatus.WAIT_SELLER_SEND.getValue()) {
            if (left) {
                // A cash-on-delivery order is not paid yet, so it is cancelled instead of refunded.
                if (order.getPayWay() == BusinessEnums.PaymentChannel.ARRIVE_PAY.getValue()) {
                    showCancelDialog(order);
                } else {
                    // Opens the refund page with no order in the intent.
                    startActivity(new Intent(getHostActivity(), OrderRefundActivity.class));
                }
            } else {
                // Right button while waiting to ship: remind the seller.
                remindSend(order);
            }
        } else if (state == BusinessEnums.OrderStatus.WAIT_BUYER_RECEIVE.getValue()) {
            // Waiting for receipt: the left button opens the refund page, the right one confirms
            // receipt.
            if (left) {
                startActivity(new Intent(getHostActivity(), OrderRefundActivity.class));
            } else {
                showReceiveDialog(order);
            }
        } else if (state == BusinessEnums.OrderStatus.WAIT_BUYER_COMMENT.getValue()) {
            // Waiting for the buyer's comment: either button opens the comment page.
            openCommentPage(order);
        } else if (state == BusinessEnums.OrderStatus.SUCCESS.getValue()
                || state == BusinessEnums.OrderStatus.WAIT_SELLER_COMMENT.getValue()) {
            // Done or waiting for the seller's comment: either button opens the follow-up comment
            // page. That page is given the plain id under the key "OrdID".
            Intent intent = new Intent(getHostActivity(), AdditionalCommentActivity.class);
            intent.putExtra("OrdID", order.getOrdID());
            startActivity(intent);
        }
    }

    /**
     * 取消订单
     */
    private void showCancelDialog(final OrderAll order) {
        // The dialog text never changes, so one instance serves every order.
        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog(getHostActivity(), getString(R.string.order_manage_cancel_hint));
        }
        // Set again on each show, so confirm acts on the order of the button just tapped.
        cancelDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so confirm can't be pressed twice for one
                // show.
                cancelDialog.dismiss();
                order.cancel(new ResponseCallback<EmptyHolder>(host(), EmptyHolder.class) {
                    @Override
                    public void onSuccess(EmptyHolder result) {
                        ToastUtil.show(getHostActivity(), R.string.order_manage_cancel_success);
                        // Page 1 is reloaded so the cancelled order's new state or tab membership
                        // shows.
                        loadPage(1);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showError(code, msg);
                    }
                });
            }
        });
        cancelDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * 提醒发货
     */
    private void remindSend(final OrderAll order) {
        order.remindSend(new ResponseCallback<EmptyHolder>(host(), EmptyHolder.class) {
            @Override
            public void onSuccess(EmptyHolder result) {
                // Marks the reminder as sent on the row's order object only; the list is neither
                // reloaded nor notified here.
                order.setIsSendReminMessage(true);
                ToastUtil.show(getHostActivity(), R.string.order_manage_remind_send_success);
            }

            @Override
            public void onFailure(int code, String msg) {
                showError(code, msg);
            }
        });
    }

    /**
     * 确认收货：短信验证码，成功后引导评价
     */
    private void showReceiveDialog(final OrderAll order) {
        if (receiveDialog == null) {
            // The GUID given here is only the first order's; setOrder below sets the current one
            // on every show.
            receiveDialog = new CommentGuideDialog(getHostActivity(), order.getOrdID_g());
        }
        receiveDialog.setOrder(order.getOrdID_g(), new CommentGuideDialog.CommentGuideListener() {
            @Override
            public void onCodeRequested() {
                // Asks the server to send the confirmation code for this order.
                order.getSureReceiveCode(new ResponseCallback<EmptyHolder>(host(), EmptyHolder.class) {
                    @Override
                    public void onSuccess(EmptyHolder result) {
                        ToastUtil.show(getHostActivity(), "验证码已发送");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showError(code, msg);
                    }
                });
            }

            @Override
            public void onConfirm(String password) {
                // password is the code the user typed in the dialog.
                order.sureReceive(password, new ResponseCallback<EmptyHolder>(host(), EmptyHolder.class) {
                    @Override
                    public void onSuccess(EmptyHolder result) {
                        // Ends the dialog's loading state and switches it to the comment guide,
                        // then reloads page 1 so the order shows its new state.
                        receiveDialog.setLoading(false);
                        receiveDialog.showCommentGuide();
                        loadPage(1);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the dialog closes and the message is shown.
                        receiveDialog.dismissDialog();
                        showError(code, msg);
                    }
                });
            }
        });
        receiveDialog.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide's comment button closes the dialog and opens the comment page for the
                // same order.
                receiveDialog.dismiss();
                openCommentPage(order);
            }
        });
        receiveDialog.show();
    }

    /**
     * 去评价
     */
    private void openCommentPage(OrderAll order) {
        Intent intent = new Intent(getHostActivity(), OrderCommentActivity.class);
        // Only the order's GUID is passed to the comment page.
        intent.putExtra(OrderCommentActivity.EXTRA_ORDER_GUID, order.getOrdID_g());
        startActivity(intent);
    }
}
