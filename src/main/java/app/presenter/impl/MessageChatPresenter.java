/*
 * Wraps three chat requests, each built from its own request class, and routes the answers to
 * MessageChatCallback. It holds no chat state: the caller supplies the contact uid, the page index
 * and the timestamp. On a send, the caller also passes the MessageIM object, which this presenter
 * changes in place when the send fails. initModel must run first, since it creates the requester
 * all three methods use.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import request.ResponseCallback;
import app.constants.BusinessEnums;
import app.net.request.ApiResponse;
import app.view.MessageChatCallback;

import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.json.MessageChattingCS;
import com.ralderio.chaoshi.json.MessageChattingSC;
import com.ralderio.chaoshi.json.MessageIMSendCS;
import com.ralderio.chaoshi.json.MessageIMSureReadCS;
import com.ralderio.chaoshi.json.MessageSendSC;

/**
 * Chat with one contact: pages of history (newest first), sending a message, and marking the
 * contact's messages read.
 */
public class MessageChatPresenter extends BasePresenter<MessageChatCallback> {
    /**
     * Null until initModel.
     */
    private HttpRequester model;

    public MessageChatPresenter(MessageChatCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 加载聊天记录；第一页给 onChattingLoaded，之后的页给 onChatPageLoaded
     *
     * @param lastSendDateTime 第一页最新一条的时间，之后的页不受新消息影响；第一页为 0
     */
    public void loadHistory(final int pageIndex, String contactUid, long lastSendDateTime) {
        model.send(new MessageChattingCS(pageIndex, contactUid, lastSendDateTime),
                new ResponseCallback<MessageChattingSC>(view, MessageChattingSC.class) {
            @Override
            public void onSuccess(MessageChattingSC chattingSC) {
                // Only pageIndex 1 counts as the first page and gets the whole response. Any other
                // value, for example 3 or 0, passes only getMessagePageData to onChatPageLoaded.
                if (pageIndex == 1) {
                    view.onChattingLoaded(chattingSC);
                } else {
                    view.onChatPageLoaded(chattingSC.getMessagePageData());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The first page and later pages share one failure callback.
                view.onFailureLoad(code, msg);
            }
        });
    }

    /**
     * 发送消息；失败时消息状态置为发送失败
     */
    public void sendMessage(String contactUid, final MessageIM message) {
        // Only the message text goes to the server. On success, the same MessageIM object reaches
        // the view together with the server's answer.
        model.send(new MessageIMSendCS(contactUid, message.getMessage()),
                new ResponseCallback<MessageSendSC>(view, MessageSendSC.class) {
            @Override
            public void onSuccess(MessageSendSC sendSC) {
                view.onMessageSent(message, sendSC);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The state changes before the view callback runs, so the view already sees the
                // failed state when it reacts.
                message.setState(BusinessEnums.MessageSendStatus.MESSAGE_SEND_FAIL.getValue());
                view.onFailureSend(code, msg);
            }
        });
    }

    /**
     * 联系人发来的消息标记为已读
     */
    public void markRead(final String contactUid) {
        model.send(new MessageIMSureReadCS(contactUid), new ResponseCallback<ApiResponse>(view, ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Both outcomes go through onReadStateChanged, and the boolean says which one
                // happened. No error code or message reaches the view.
                view.onReadStateChanged(contactUid, true);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onReadStateChanged(contactUid, false);
            }
        });
    }
}
