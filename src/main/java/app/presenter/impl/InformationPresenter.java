/*
 * Backs the system message screen with four independent requests: a paged message list, the unread
 * count, marking messages as read and deleting messages. Each call builds a JSON command for its
 * service path and sends it through the requester that initModel creates. It then forwards either
 * the decoded result or the error code and message to a matching view callback. The read and
 * delete calls decode their reply as plain Object and ignore its contents, reporting only that the
 * call succeeded. Apart from the requester, no state is kept between calls.
 */
package app.presenter.impl;

import contract.BasePresenter;
import contract.MessagePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.NewMessageCallback;

import com.ralderio.chaoshi.entity.Count;
import com.ralderio.chaoshi.entity.NewMessageData;

import java.util.List;

public class InformationPresenter extends BasePresenter<NewMessageCallback> implements MessagePresenter {
    private static final String SYS_INFORMATION_LIST_API = "AndroidBuyerInformationQueryService/GetSysInformationList";
    private static final String UNREAD_INFORMATION_COUNT_API = "AndroidBuyerInformationQueryService/GetUnreadInformationCount";
    private static final String READ_INFORMATION_API = "AndroidBuyerInformationService/ReadInformation";
    private static final String DELETE_INFORMATION_API = "AndroidBuyerInformationService/DeleteInformation";

    private HttpRequester model;

    public InformationPresenter(NewMessageCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载系统消息
     *
     * @param currPage 数据页
     * @param pageSize 数量
     */
    @Override
    public void loadMessages(int currPage, int pageSize) {
        // currPage and pageSize go out unchanged, so loadMessages(2, 10) sends PageIndex 2 and
        // PageSize 10.
        BaseRequest request = new CommandRequest.JsonBuilder(SYS_INFORMATION_LIST_API)
                .addInt("PageIndex", currPage)
                .addInt("PageSize", pageSize)
                .build();
        model.send(request, new ResponseCallback<NewMessageData>(view, NewMessageData.class) {
            @Override
            public void onSuccess(NewMessageData newMessageData) {
                view.onNewMessage(newMessageData);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onMessageFailed(code, msg);
            }
        });
    }

    /**
     * 获取未读消息数量
     */

    @Override
    public void loadUnreadCount() {
        // The request has no body fields, only the service path.
        BaseRequest request = new CommandRequest.JsonBuilder(UNREAD_INFORMATION_COUNT_API).build();
        model.send(request, new ResponseCallback<Count>(view, Count.class) {
            @Override
            public void onSuccess(Count count) {
                // Only the integer count is passed on, not the Count object.
                view.onUnreadCount(count.getCount());
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onUnreadFailed(code, msg);
            }
        });
    }

    /**
     * 阅读消息
     *
     * @param infoIds 需要阅读的消息ID
     */

    @Override
    public void markAsRead(List<Integer> infoIds) {
        // The whole ID list is sent as one InfoIds array, so several messages are marked read in a
        // single request.
        BaseRequest request = new CommandRequest.JsonBuilder(READ_INFORMATION_API)
                .addList("InfoIds", infoIds)
                .build();
        model.send(request, new ResponseCallback<Object>(view, Object.class) {
            @Override
            public void onSuccess(Object info) {
                view.onMessageSynced();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A read failure is reported through onMessageListFailed, not through
                // onMessageFailed, which the list load uses.
                view.onMessageListFailed(code, msg);
            }
        });
    }

    /**
     * 删除消息
     *
     * @param infoIds 需要删除的消息ID
     */

    @Override
    public void deleteMessages(List<Integer> infoIds) {
        BaseRequest request = new CommandRequest.JsonBuilder(DELETE_INFORMATION_API)
                .addList("InfoIds", infoIds)
                .build();
        model.send(request, new ResponseCallback<Object>(view, Object.class) {
            @Override
            public void onSuccess(Object info) {
                // Success carries no data back, so onDeleteSuccess is the only signal; the view
                // has to drop or reload the deleted rows itself.
                view.onDeleteSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onInformationFailed(code, msg);
            }
        });
    }
}
