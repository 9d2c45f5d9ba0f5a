package app.view;

import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.json.MessageChattingSC;
import com.ralderio.chaoshi.json.MessageSendSC;

/**
 * Send results come back with the send type and content that were sent. Load and send failures are
 * reported separately.
 */
public interface MessageChatCallback extends BaseCallback {

    void onMessageSendResult(int sendType, String content, MessageIM response);

    void onMessageSent(MessageIM response, MessageSendSC sendSC);

    void onChatPageLoaded(MessageChattingSC.MessagePageData response);

    void onChattingLoaded(MessageChattingSC response);

    void onReadStateChanged(String messageIds, boolean isRead);

    void onFailureLoad(int errorCode, String msg);

    void onFailureSend(int errorCode, String msg);
}
