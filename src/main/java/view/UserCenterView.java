package view;

import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.json.MessageNotReadCountSC;
import com.ralderio.chaoshi.json.OrderTypeCountSC;

import app.view.BaseCallback;

/**
 * The user centre: the stored login, the order counts per state and the unread message counts.
 */
public interface UserCenterView extends BaseCallback {

    void showLoginState(LoginData loginData);

    void showOrderTypeCount(OrderTypeCountSC data);

    /**
     * A null count means the counts could not be loaded.
     */
    void showMessageCount(MessageNotReadCountSC messageCount);
}
