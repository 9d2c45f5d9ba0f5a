/*
 * Gives the user center view its stored login and two sets of counts. loadLoginState reads the
 * saved login synchronously with the given context. loadOrderAndMessageCounts sends the
 * order-status count request and the unread-message count request back to back without waiting
 * between them, so their answers can arrive in either order. This class implements no presenter
 * interface, so callers use it directly.
 */
package presenterimpl;

import android.content.Context;

import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.json.MessageNotReadCountSC;
import com.ralderio.chaoshi.json.OrderTypeCountSC;

import app.net.request.ApiCommands;
import app.net.request.CommandRequest;
import contract.BasePresenter;
import model.HttpRequester;
import request.ResponseCallback;
import view.UserCenterView;

/**
 * Reads the stored login and loads the order counts per state and the unread message counts.
 */
public class UserCenterPresenterImpl extends BasePresenter<UserCenterView> {

    private HttpRequester model;

    public UserCenterPresenterImpl(UserCenterView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 读取本地保存的登录信息
     */
    public void loadLoginState(Context context) {
        // readData reads with the passed context, and its result goes straight to the view,
        // whatever it holds.
        view.showLoginState(LoginData.me.readData(context));
    }

    /**
     * 加载各状态订单数量和未读消息数量
     */
    public void loadOrderAndMessageCounts() {
        CommandRequest.JsonBuilder orderBuilder = new CommandRequest.JsonBuilder(ApiCommands.GET_ORDER_STATUS_COUNT_COMMAND);
        model.send(orderBuilder.build(), new ResponseCallback<OrderTypeCountSC>(view, OrderTypeCountSC.class) {
            @Override
            public void onSuccess(OrderTypeCountSC orderTypeCountSC) {
                view.showOrderTypeCount(orderTypeCountSC);
            }

            // A failed order count is ignored, so the view keeps whatever counts it already
            // showed.
            @Override
            public void onFailure(int code, String msg) {

            }
        });

        CommandRequest.JsonBuilder messageBuilder = new CommandRequest.JsonBuilder(ApiCommands.GET_MESSAGE_COUNT_COMMAND);
        model.send(messageBuilder.build(), new ResponseCallback<MessageNotReadCountSC>(view, MessageNotReadCountSC.class) {
            @Override
            public void onSuccess(MessageNotReadCountSC messageNotReadCountSC) {
                view.showMessageCount(messageNotReadCountSC);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed message count still calls the view, passing null, so showMessageCount
                // has to handle a null argument.
                view.showMessageCount(null);
            }
        });
    }
}
