package app.view;

import com.ralderio.chaoshi.entity.NewMessageData;

/**
 * onLoadStart and onLoadEnd bracket a request. Count changes arrive apart from the full message
 * data.
 */
public interface NewMessageCallback extends BaseCallback {

    void onNewMessageCountChanged(int count);

    void onNewMessageLoaded(NewMessageData response);

    void onFailureLoad(int errorCode, String msg);

    void onFailureSync(int errorCode, String msg);

    void onFailureRead(int errorCode, String msg);

    void onFailureClear(int errorCode, String msg);

    void onLoadStart();

    void onLoadEnd();
}
