package com.ralderio.chaoshi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.FindPassActivity;
import com.ralderio.chaoshi.activity.LoginActivity;
import com.ralderio.chaoshi.activity.MainTabActivity;
import com.ralderio.chaoshi.activity.NotescontactActivity;
import com.ralderio.chaoshi.activity.RegisterActivity;
import com.ralderio.chaoshi.activity.RegisterVerifyActivity;
import com.ralderio.chaoshi.activity.SoftUseAgreementActivity;
import com.ralderio.chaoshi.activity.UserModifyPswActivity;
import com.ralderio.chaoshi.entity.LoginData;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.net.request.ApiCommands;
import app.net.request.ClientFactory;
import app.net.request.StandInServer;
import shopserver.AccountCommands;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void freshLaunch() throws Exception {
        StandInServer.start();
        // Each test runs as a new launch with its own device id; the captcha the login test types
        // is derived from this value.
        ApiCommands.deviceUuid = UUID.randomUUID().toString(); // as a new launch of the app
    }

    /** A1 with its Try mistakes: a screen gets "log in first", the login asks for a captcha after wrong passwords. */
    @Test
    public void loginWithCaptchaReturnsToTheAskingScreen() throws Exception {
        // Changing the password while logged out makes the screen ask for a login and start
        // LoginActivity for a result; that request's intent opens the login screen, so its result
        // can be handed back to the asking screen at the end.
        UserModifyPswActivity asking = open(UserModifyPswActivity.class, null);
        type(asking, R.id.user_modify_password_old, "123456");
        type(asking, R.id.user_modify_password_new, "654321");
        click(asking, R.id.user_modify_password_ok);
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        LoginActivity login = open(LoginActivity.class, request.intent);

        // An empty name and then an empty password each get their own toast. Three wrong passwords
        // each get the same wrong-password toast and leave the captcha row hidden; the next
        // attempt, with the right password but no code, is the one that asks for the captcha and
        // shows the row.
        click(login, R.id.login_button_login);
        assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_edit_name, "buyer");
        click(login, R.id.login_button_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_edit_pass, "wrong1");
        for (int i = 0; i < 3; i++) {
            click(login, R.id.login_button_login);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, login.findViewById(R.id.vifi_code).getVisibility());
        type(login, R.id.login_edit_pass, "123456");
        click(login, R.id.login_button_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.vifi_code).getVisibility());
        ImageView captcha = login.findViewById(R.id.login_img_vifi);
        assertNotNull(((BitmapDrawable) captcha.getDrawable()).getBitmap());
        click(login, R.id.login_img_vifi);
        // The code is the one AccountCommands derives from this launch's device id, typed after
        // clicking the captcha image.
        type(login, R.id.login_edit_vifi, AccountCommands.captchaCode(ApiCommands.deviceUuid));
        click(login, R.id.login_button_login);

        // A successful login finishes with RESULT_OK and a LoginData under the "j8" extra, naming
        // the command that needed the login, and it is saved as logged in. receiveResult then
        // hands the result to the asking screen, which shows the login-success toast.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        LoginData data = result.getParcelableExtra("j8");
        assertEquals("AndroidBuyerUserService/ModifyPassword", data.getErrorCommandName());
        assertTrue(LoginData.isLogIn(RuntimeEnvironment.getApplication()));
        shadowOf(asking).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** A2, A3 with its Try mistake: a new phone registers, then is verified by the SMS code it gets. */
    @Test
    public void registerThenVerifyThePhone() throws Exception {
        // register() leaves the phone unregistered for login: the verification screen gets the
        // number as its "phone" extra and nobody is logged in until the SMS code is accepted.
        String phone = freshPhone();
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, register(phone));
        assertEquals(phone, verify.getIntent().getStringExtra("phone"));
        assertFalse(LoginData.isLogIn(RuntimeEnvironment.getApplication()));
        click(verify, R.id.verify_btn_finish);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // After the code is accepted the screen finishes, the tabs open and the saved login
        // carries the verified phone.
        verify(verify, phone);

        assertTrue(verify.isFinishing());
        assertStarted(verify, MainTabActivity.class);
        assertTrue(LoginData.isLogIn(RuntimeEnvironment.getApplication()));
        assertEquals(phone, LoginData.me.getPhoneNumber());
    }

    /** A2 Try: each field's check shows its tip; nothing is sent without the agreement. */
    @Test
    public void registerShowsWhatIsWrongWithEachField() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, null);
        // A non-digit in the number is refused by format; 13800000000 is refused as already
        // registered, which needs the server, so assertTip waits for it.
        type(reg, R.id.register_phone, "1380000000x");
        assertTip(reg, R.id.reg_tip_phone, "电话号码格式不正确");
        type(reg, R.id.register_phone, "13800000000");
        assertTip(reg, R.id.reg_tip_phone, "该手机号已注册");
        enterName(reg, " ab");
        assertTip(reg, R.id.reg_tip_username, "用户名不能包含空格");
        // "buyer" is the seeded account's name, so it is reported as taken.
        enterName(reg, "buyer");
        assertTip(reg, R.id.reg_tip_username, "该用户名已被使用");
        // Each password is refused on submit with its tip: five characters is too short, all
        // digits and all letters are refused.
        String[][] passwords = {{"abc12", "密码太短"}, {"123456", "密码不能是纯数字"}, {"abcdef", "密码不能是纯字母"}};
        for (String[] p : passwords) {
            type(reg, R.id.register_password, p[0]);
            click(reg, R.id.register_submit);
            assertTip(reg, R.id.reg_tip_password, p[1]);
        }
        // With valid, unused phone and name but the agreement not ticked, submit only toasts and
        // starts no screen.
        type(reg, R.id.register_phone, freshPhone());
        enterName(reg, "n" + freshPhone());
        type(reg, R.id.register_password, "abc123");
        click(reg, R.id.register_submit);
        assertEquals("您还未同意使用协议！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /** A2: a phone registered but never verified is taken over only with the SMS code. */
    @Test
    public void registerAnUnverifiedPhoneNeedsTheSmsCode() throws Exception {
        String phone = freshPhone();
        register(phone);
        // The phone is already registered but unverified, so the filled form shows the SMS-code
        // row; submit without a code toasts, and after requesting one the computed code lets
        // submit log in under the new name "m" + phone.
        RegisterActivity reg = fill(phone, "m" + phone);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.register_check_verifi).getVisibility());
        click(reg, R.id.register_submit);
        assertEquals("请输入手机验证码!", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.verify_btn_get);
        assertEquals(reg.getString(R.string.register_send_succeed), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.verify_et_code, AccountCommands.smsCode(phone));
        click(reg, R.id.register_submit);

        assertStarted(reg, MainTabActivity.class);
        assertTrue(reg.isFinishing());
        assertEquals("m" + phone, LoginData.me.readData(reg).getPerName());
    }

    /** A2 Try: back from the agreement, the unverified phone is checked again before anything is sent. */
    @Test
    public void theSmsCodeIsStillNeededAfterReadingTheAgreement() throws Exception {
        String phone = freshPhone();
        register(phone);
        // The controller is kept so the screen can be paused and resumed as when coming back from
        // the agreement.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = screen.get();
        type(reg, R.id.register_phone, phone);
        enterName(reg, "m" + phone);
        type(reg, R.id.register_password, "abc123");
        click(reg, R.id.register_rule_cb);
        click(reg, R.id.register_rule);
        screen.pause().resume();
        click(reg, R.id.register_submit);
        // Two submits, yet exactly one toast in the whole test, and it asks for the code: nothing
        // else toasted from opening the screen through both clicks.
        click(reg, R.id.register_submit);
        assertEquals("请输入手机验证码!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A3 opened without a registration: the phone typed on the screen is verified. */
    @Test
    public void verifyAPhoneTypedOnTheVerificationScreen() throws Exception {
        // Opened without an intent, the screen has no phone extra, so the number is typed and the
        // code requested here before verify() types it.
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, null);
        type(verify, R.id.verify_et_phone, "13800000000");
        click(verify, R.id.verify_btn_get);
        verify(verify, "13800000000");
        assertTrue(verify.isFinishing());
    }

    /** A4: a forgotten password is reset through the SMS code, and the new one logs in. */
    @Test
    public void resetAForgottenPassword() throws Exception {
        String phone = freshPhone();
        register(phone);
        // The reset needs an already registered phone; the code request, then the computed code
        // and next, reveal the new-password section.
        FindPassActivity find = open(FindPassActivity.class, null);
        type(find, R.id.findpass_phone, phone);
        click(find, R.id.findpass_verify_btn_get);
        assertEquals(find.getString(R.string.register_send_succeed), ShadowToast.getTextOfLatestToast());
        type(find, R.id.findpass_verify_et_code, AccountCommands.smsCode(phone));
        click(find, R.id.findpass_next);
        assertEquals(View.VISIBLE, find.findViewById(R.id.findpass_set_new_pass_content).getVisibility());
        type(find, R.id.findpass_new_pass, "reset99");
        type(find, R.id.findpass_verify_pass, "reset99");
        click(find, R.id.findpass_submit);

        assertTrue(find.isFinishing());
        // Logging in with the new password finishing the login screen shows the reset took effect.
        assertTrue(login(phone, "reset99").isFinishing());
    }

    /**
     * A5 with its Try mistake: the password is changed, the user logs in again with the new one.
     * The account was registered unverified; its first login goes to the phone verification (A1).
     */
    @Test
    public void changeThePassword() throws Exception {
        String phone = freshPhone();
        register(phone);
        // The first login of the unverified account starts the verification screen instead of
        // succeeding; that intent is opened and verified so the account can be used below.
        verify(open(RegisterVerifyActivity.class, assertStarted(login(phone, "abc123"), RegisterVerifyActivity.class)), phone);
        UserModifyPswActivity modify = open(UserModifyPswActivity.class, null);
        type(modify, R.id.user_modify_password_old, "abc123");
        // "new12" has five characters and gets the length toast before the old password is
        // checked.
        type(modify, R.id.user_modify_password_new, "new12");
        click(modify, R.id.user_modify_password_ok);
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.user_modify_password_old, "wrong1");
        type(modify, R.id.user_modify_password_new, "new123");
        click(modify, R.id.user_modify_password_ok);
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        // The new-password field still holds "new123" from above; only the old one is corrected.
        type(modify, R.id.user_modify_password_old, "abc123");
        click(modify, R.id.user_modify_password_ok);

        assertTrue(modify.isFinishing());
        // The change finishes the screen, logs the user out and starts the login screen, where the
        // new password must return RESULT_OK.
        assertFalse(LoginData.isLogIn(modify));
        LoginActivity again = open(LoginActivity.class, assertStarted(modify, LoginActivity.class));
        type(again, R.id.login_edit_name, phone);
        type(again, R.id.login_edit_pass, "new123");
        click(again, R.id.login_button_login);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** A6: the agreement opens from registration and shows its text. */
    @Test
    public void readTheAgreement() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, null);
        click(reg, R.id.register_rule);
        Activity agreement = open(SoftUseAgreementActivity.class, assertStarted(reg, SoftUseAgreementActivity.class));
        // Both the title and the full agreement text must be the exact text of some TextView in
        // the screen's view tree.
        assertTrue(shows(agreement.getWindow().getDecorView(), agreement.getString(R.string.soft_use_agreement_title)));
        assertTrue(shows(agreement.getWindow().getDecorView(), agreement.getString(R.string.soft_use_agreement_content)));
    }

    /** A7: "no code received" opens the contact page, whose numbers open the dialler. */
    @Test
    public void contactCustomerService() throws Exception {
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, null);
        click(verify, R.id.verify_tv_not);
        Activity contact = open(NotescontactActivity.class, assertStarted(verify, NotescontactActivity.class));
        click(contact, R.id.service_tel);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Each number view starts ACTION_DIAL with its own fixed tel: number; the second intent is
        // taken from the same queue after the first.
        assertEquals("tel:555-010-0001", dial.getDataString());
        click(contact, R.id.hand_free_tel);
        assertEquals("tel:555-010-0002", shadowOf(contact).getNextStartedActivity().getDataString());
    }

    // --- driving the screens ---

    /** Opens the screen and lets the stand-in answer what it sends on opening. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // Passing null builds the screen with Robolectric's default intent. The wait covers
        // commands the screen sends while opening, so tests begin from its answered state.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        StandInServer.idleUntilAnswered();
        return screen;
    }

    /**
     * Sets the text directly, with no key events or focus change; enterName moves focus where a
     * check needs it.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets the stand-in answer whatever the click sent. */
    private static void click(Activity a, int id) throws InterruptedException {
        // A click may send several commands in turn, so settle waits for the next idle state
        // rather than a fixed time.
        a.findViewById(id).performClick();
        settle();
    }

    /** Lets the stand-in answer every command sent and the screens take the answers. */
    private static void settle() throws InterruptedException {
        // Both conditions must hold at once: an answer posted to the looper can send a further
        // command, and a finished call can post more looper work. idleUntil gives up silently
        // after ten seconds, leaving the next assertion to fail.
        StandInServer.idleUntil(() -> ClientFactory.getDefaultClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Takes the next started intent off the queue, so each started screen can be asserted once; it
     * is returned for open().
     */
    private static Intent assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Some tips depend on a server answer, so the text is waited for first; the asserts then
     * report a mismatch clearly and also require the tip to be visible.
     */
    private static void assertTip(Activity a, int id, String text) throws InterruptedException {
        TextView tip = a.findViewById(id);
        StandInServer.idleUntil(() -> text.contentEquals(tip.getText()));
        assertEquals(text, tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** Types the name as a user does: the name field gets focus, then loses it to the password. */
    private static void enterName(Activity reg, String name) throws InterruptedException {
        // Focus enters the name field, the text is set, and focus moves to the password field, as
        // a user leaving the field would; settle then lets any command sent on leaving it be
        // answered.
        reg.findViewById(R.id.register_username).requestFocus();
        type(reg, R.id.register_username, name);
        reg.findViewById(R.id.register_password).requestFocus();
        settle();
    }

    /** The registration form filled in with the agreement ticked, each field checked. */
    private static RegisterActivity fill(String phone, String name) throws InterruptedException {
        // The form is filled with password "abc123" and the agreement box clicked once, leaving it
        // ticked on a fresh screen.
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.register_phone, phone);
        enterName(reg, name);
        type(reg, R.id.register_password, "abc123");
        click(reg, R.id.register_rule_cb);
        return reg;
    }

    /** Registers the phone (password abc123) without an SMS code; returns the verification screen's intent. */
    private static Intent register(String phone) throws InterruptedException {
        // Submitting without an SMS code registers the phone unverified and must open the
        // verification screen, whose intent is returned.
        RegisterActivity reg = fill(phone, "u" + phone);
        click(reg, R.id.register_submit);
        return assertStarted(reg, RegisterVerifyActivity.class);
    }

    /** Enters the SMS code the phone got on the verification screen and finishes it. */
    private static void verify(RegisterVerifyActivity verify, String phone) throws InterruptedException {
        // Settles first so whatever the screen sent on opening is answered before the code is
        // typed.
        settle();
        type(verify, R.id.verify_et_code, AccountCommands.smsCode(phone));
        click(verify, R.id.verify_btn_finish);
    }

    /**
     * Returns the login screen after its submit has been answered; callers check whether it
     * finished or what it started.
     */
    private static LoginActivity login(String name, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.login_edit_name, name);
        type(login, R.id.login_edit_pass, password);
        click(login, R.id.login_button_login);
        return login;
    }

    private static String freshPhone() {
        // "15" plus nine digits: nextInt(900000000) gives 0 to 899999999, plus 100000000 gives
        // 100000000 to 999999999, e.g. 23456789 becomes "15123456789", always eleven digits.
        return "15" + (100000000 + ThreadLocalRandom.current().nextInt(900000000));
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose text equals the
     * given text exactly; false if none does.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
