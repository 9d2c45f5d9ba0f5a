package app.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ralderio.chaoshi.entity.LoginData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.request.ApiCommands;
import app.net.request.StandInServer;
import app.view.LoginCallback;
import shopserver.AccountCommands;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();

    private LoginCallback view() {
        return (LoginCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LoginCallback.class},
                (proxy, method, a) -> {
                    if (!method.getName().contains("Loading")) {
                        calls.add(method.getName());
                        args.add(a == null ? null : a[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private void waitFor(int count) throws InterruptedException {
        StandInServer.idleUntil(() -> calls.size() >= count);
    }

    @Test
    public void asksForCaptchaAfterThreeFailuresThenLogsIn() throws Exception {
        StandInServer.start();
        ApiCommands.deviceUuid = UUID.randomUUID().toString();
        LoginPresenter presenter = new LoginPresenter(view());
        presenter.login(" ", "123456", "");
        assertEquals("showToast", calls.get(0));
        for (int i = 0; i < 3; i++) {
            presenter.login("buyer", "bad", "");
            waitFor(calls.size() + 1);
        }
        assertEquals("密码错误", args.get(3));
        presenter.login("buyer", "123456", "");
        waitFor(7);
        assertEquals(List.of("showToast", "showCaptchaLayout", "showCaptcha"), calls.subList(4, 7));
        assertEquals("请输入验证码", args.get(4));
        presenter.login("buyer", "123456", "");
        assertEquals("showToast", calls.get(7));
        presenter.login("buyer", "123456", AccountCommands.captchaCode(ApiCommands.deviceUuid));
        waitFor(9);
        assertEquals("onLoginSuccess2", calls.get(8));
        LoginData data = (LoginData) args.get(8);
        assertEquals(256, data.getMFlag());

        data.setErrorCommandName("AndroidBuyerOrderQueryService/GetOrderDetails");
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LoginData back = LoginData.CREATOR.createFromParcel(parcel);
        assertEquals(data.getErrorCommandName(), back.getErrorCommandName());
        assertTrue(back.getToken().length() > 0);
    }
}
