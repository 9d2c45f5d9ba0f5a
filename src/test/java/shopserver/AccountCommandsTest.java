package shopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

public class AccountCommandsTest {
    private final ShopServer server;

    public AccountCommandsTest() throws Exception {
        server = new ShopServer();
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sends the command with Data built from key/value pairs and returns the envelope. */
    private JsonObject call(String token, String command, String... pairs) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) data.addProperty(pairs[i], pairs[i + 1]);
        JsonObject req = new JsonObject();
        req.addProperty("Token", token);
        req.addProperty("CommandName", command);
        req.add("Data", data);
        return server.dispatch(req.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int code(JsonObject env) {
        return env.get("ErrorCode").getAsInt();
    }

    private static int dataCode(JsonObject env) {
        return env.getAsJsonObject("Data").get("ErrorCode").getAsInt();
    }

    @Test
    public void registerWithoutCodeThenVerifyPhone() {
        String t = UUID.randomUUID().toString();
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        String reg = "AndroidBuyerUserRegisterService/";
        assertEquals(1, dataCode(call(t, reg + "CheckUserRegisterMobile", "Mobile", "123")));
        assertEquals(0, dataCode(call(t, reg + "CheckUserRegisterMobile", "Mobile", phone)));
        assertEquals(2, dataCode(call(t, reg + "CheckUserRegisterMobile", "Mobile", "13800000000")));
        assertEquals(2, dataCode(call(t, reg + "CheckUserName", "UserName", "buyer", "SMSMobile", phone)));
        assertEquals(1, dataCode(call(t, reg + "CheckUserName", "UserName", "a b", "SMSMobile", phone)));
        String name = "u" + phone;
        assertEquals(0, dataCode(call(t, reg + "CheckUserName", "UserName", name, "SMSMobile", phone)));

        JsonObject login = call(t, reg + "UserRegisterLogin", "Mobile", phone, "UserName", name,
                "Password", "abc123", "MobileCheckCode", "");
        assertEquals(0, code(login));
        assertEquals(0, login.getAsJsonObject("Data").get("MFlag").getAsInt());
        assertEquals(204, dataCode(call(t, reg + "CheckUserRegisterMobile", "Mobile", phone)));

        assertEquals(3, code(call(t, reg + "MobileAuthenticate", "Mobile", phone, "SMSVCode", "1")));
        assertEquals(0, code(call(t, reg + "SendMoblileCheckCode", "Mobile", phone)));
        String sms = AccountCommands.smsCode(phone);
        assertEquals(6, sms.length());
        assertEquals(0, code(call(t, reg + "MobileAuthenticate", "Mobile", phone, "SMSVCode", sms)));
        assertEquals(2, dataCode(call(t, reg + "CheckUserRegisterMobile", "Mobile", phone)));
        JsonObject again = call(t, "AndoridBuyerLoginService/Login", "UserName", name, "Password", "abc123");
        assertEquals(256, again.getAsJsonObject("Data").get("MFlag").getAsInt());
    }

    @Test
    public void loginAsksForCaptchaAfterThreeFailures() {
        String t = UUID.randomUUID().toString();
        String login = "AndoridBuyerLoginService/Login";
        for (int i = 0; i < 3; i++) assertEquals(3, code(call(t, login, "UserName", "buyer", "Password", "bad")));
        assertEquals(6, code(call(t, login, "UserName", "buyer", "Password", "123456")));
        JsonObject image = call(t, "AndoridBuyerLoginService/GetValidateCode");
        byte[] png = Base64.getDecoder().decode(image.getAsJsonObject("Data").get("ValidateCodeImage").getAsString());
        assertEquals(0x89, png[0] & 0xff);
        assertEquals(6, code(call(t, login, "UserName", "buyer", "Password", "123456", "ValidateCode", "x")));
        call(t, "AndoridBuyerLoginService/GetValidateCode");
        String captcha = AccountCommands.captchaCode(t);
        assertEquals(0, code(call(t, login, "UserName", "buyer", "Password", "123456", "ValidateCode", captcha)));
        assertEquals(3, code(call(t, login, "UserName", "buyer", "Password", "bad")));
    }

    @Test
    public void resetAndChangePassword() {
        String t = UUID.randomUUID().toString();
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        String name = "r" + phone;
        call(t, "AndroidBuyerUserRegisterService/UserRegisterLogin", "Mobile", phone, "UserName", name,
                "Password", "first1", "MobileCheckCode", "");
        call(t, "AndroidBuyerUserRegisterService/SendMoblileCheckCode", "Mobile", phone);
        String sms = AccountCommands.smsCode(phone);
        String reset = "AndroidBuyerUserService/ResetPassword";
        assertEquals(1, code(call(t, reset, "Mobile", phone, "SMSVCode", sms, "NewPassword", "12")));
        assertEquals(0, code(call(t, reset, "Mobile", phone, "SMSVCode", sms, "NewPassword", "second2")));
        assertEquals(3, code(call(t, reset, "Mobile", phone, "SMSVCode", sms, "NewPassword", "third3")));

        String modify = "AndroidBuyerUserService/ModifyPassword";
        assertEquals(5, code(call(t, modify, "OldPassword", "second2", "NewPassword", "third3")));
        JsonObject login = call(t, "AndoridBuyerLoginService/Login", "UserName", phone, "Password", "second2");
        String token = login.getAsJsonObject("Data").get("Token").getAsString();
        assertEquals(3, code(call(token, modify, "OldPassword", "first1", "NewPassword", "third3")));
        assertEquals(0, code(call(token, modify, "OldPassword", "second2", "NewPassword", "third3")));
        assertTrue(code(call(t, "AndoridBuyerLoginService/Login", "UserName", name, "Password", "third3")) == 0);
    }
}
