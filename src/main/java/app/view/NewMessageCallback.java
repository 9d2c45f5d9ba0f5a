package app.view;

import com.ralderio.chaoshi.entity.NewMessageData;

/**
 * Each request has a success and a failure method. Count changes arrive apart from the full
 * message data.
 */
public interface NewMessageCallback extends BaseCallback {

    void onUnreadCount(int count);

    void onNewMessage(NewMessageData response);

    void onMessageFailed(int errorCode, String msg);

    void onUnreadFailed(int errorCode, String msg);

    void onMessageListFailed(int errorCode, String msg);

    void onInformationFailed(int errorCode, String msg);

    void onMessageSynced();

    void onDeleteSuccess();
}
