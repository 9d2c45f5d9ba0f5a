package app.view;

import com.ralderio.chaoshi.entity.MessageIM;
import com.ralderio.chaoshi.json.MessageChattingSC;
import com.ralderio.chaoshi.json.MessageSendSC;

/**
 * A send result comes back with the message that was sent. Load and send failures are reported
 * separately.
 */
public interface MessageChatCallback extends BaseCallback {

    void onMessageSent(MessageIM response, MessageSendSC sendSC);

    void onChatPageLoaded(MessageChattingSC.MessagePageData response);

    void onChattingLoaded(MessageChattingSC response);

    void onReadStateChanged(String messageIds, boolean isRead);

    void onFailureLoad(int errorCode, String msg);

    void onFailureSend(int errorCode, String msg);
}
