package app.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.OrderAll;
import com.ralderio.chaoshi.entity.OrderDetail;
import com.ralderio.chaoshi.json.OrderAllListCS;
import com.ralderio.chaoshi.json.OrderAllListSC;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import app.view.OrderDetailView;
import model.HttpRequester;
import request.ResponseCallback;
import shopserver.OrderCommands;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailPresenterImplTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();
    /** The new buyer's seeded orders: GUID by state. */
    private final Map<Integer, String> guids = new HashMap<>();

    private OrderDetailView view() {
        return (OrderDetailView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{OrderDetailView.class},
                (proxy, method, a) -> {
                    if (!method.getName().contains("Loading")) {
                        calls.add(method.getName());
                        args.add(a == null ? null : a[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private void waitFor(String call) throws InterruptedException {
        StandInServer.idleUntil(() -> calls.contains(call));
    }

    /** Registers a new buyer, who starts with the seeded orders, keeps the session and returns the phone. */
    private String register() throws Exception {
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        final List<LoginData> out = new ArrayList<>();
        BaseRequest request = new CommandRequest.JsonBuilder("AndroidBuyerUserRegisterService/UserRegisterLogin")
                .addString("Mobile", phone).addString("UserName", "o" + phone).addString("Password", "abc123")
                .addString("MobileCheckCode", "").build();
        new HttpRequester().send(request, new ResponseCallback<LoginData>(null, LoginData.class) {
            public void onSuccess(LoginData data) { out.add(data); }
            public void onFailure(int code, String msg) { }
        });
        StandInServer.idleUntil(() -> !out.isEmpty());
        out.get(0).saveData(RuntimeEnvironment.getApplication());

        final List<OrderAllListSC> lists = new ArrayList<>();
        new HttpRequester().send(new OrderAllListCS(1, null), new ResponseCallback<OrderAllListSC>(null, OrderAllListSC.class) {
            public void onSuccess(OrderAllListSC data) { lists.add(data); }
            public void onFailure(int code, String msg) { }
        });
        StandInServer.idleUntil(() -> !lists.isEmpty());
        for (OrderAll order : lists.get(0).getOrderPageData().getDatas()) {
            guids.put(order.getOrdBizState(), order.getOrdID_g());
        }
        return phone;
    }

    /** A new presenter with the buyer's order in the state loaded. */
    private OrderDetailPresenterImpl load(int state) throws Exception {
        OrderDetailPresenterImpl presenter = new OrderDetailPresenterImpl(view());
        presenter.loadOrderDetail(guids.get(state), 0);
        waitFor("showOrderDetail");
        assertEquals(state, ((OrderDetail) args.get(calls.indexOf("showOrderDetail"))).getOrderInfo().getOrdBizState());
        calls.clear();
        args.clear();
        return presenter;
    }

    @Test
    public void runsTheOptionOfEachState() throws Exception {
        StandInServer.start();
        String phone = register();

        OrderDetailPresenterImpl presenter = load(200);
        presenter.handleOption();
        waitFor("onRemindSendSuccess");

        presenter = load(300);
        presenter.handleOption();
        assertEquals("showCommentDialog", calls.get(0));
        presenter.handleDialogAction();
        waitFor("showToast");
        presenter.confirmReceive(OrderCommands.receiveSmsCode(phone));
        waitFor("onCommentSuccess");
        load(400);

        presenter = load(100);
        presenter.handleOption();
        assertEquals("showCancelDialog", calls.get(0));
        presenter.cancelOrder();
        waitFor("onCancelOrderSuccess");

        presenter.loadOrderDetail("no-such-order", 0);
        waitFor("showNetworkError");
        assertTrue(args.contains("订单不存在"));
    }
}
