/*
 * Checks the settings screen, logged in and logged out, against StandInServer. open builds the
 * screen and waits until the version check has filled in its status, started clicks a row and
 * names the activity it launched, and push reads the stored push flag. The logged-in test walks
 * through version status, the push toggle, cache clearing, the linked screens and dialling, then
 * logs out and checks that the server refuses the old token. The logged-out test sets the
 * shop.verCode system property to 99 and clears it in finally, so later tests see it unset.
 */
package com.ralderio.chaoshi.user;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.activity.SettingActivity;
import com.ralderio.chaoshi.activity.SoftUseAgreementActivity;
import com.ralderio.chaoshi.activity.UserComplaintAdviceActivity;
import com.ralderio.chaoshi.app.RalderioApplication;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.VersionInfo;
import com.ralderio.chaoshi.json.ReceiveAddressListSC;
import com.ralderio.chaoshi.service.UpdateVersionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.request.ApiCommands;
import app.net.request.CommandRequest;
import app.net.request.StandInServer;
import util.SharedPrefs;

/** U9: settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        StandInServer.idleUntilAnswered();
    }

    private static SettingActivity open() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView state = s.findViewById(R.id.setting_has_new_version);
        // The status text stays empty until the version answer arrives, so non-empty text means
        // the check is done.
        StandInServer.idleUntil(() -> state.getText().length() > 0);
        return s;
    }

    private static String started(Activity a, int clicked) {
        a.findViewById(clicked).performClick();
        // getNextStartedActivity consumes the recorded Intent, so consecutive calls each see the
        // launch of their own click.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean push() {
        // Defaults to true, so an unset flag reads as push on.
        return SharedPrefs.getBoolean(RalderioApplication.getInstance(), "setting_config", "PushMessage", true);
    }

    @Test
    public void showsStatusTogglesPushClearsCacheOpensItsScreensAndLogsOut() throws Exception {
        LoginData login = StandInServer.login();
        SettingActivity s = open();
        assertEquals("当前版本 1.0", ((TextView) s.findViewById(R.id.setting_version_code)).getText().toString());
        assertEquals("已是最新版本", ((TextView) s.findViewById(R.id.setting_has_new_version)).getText().toString());
        // With no newer version, the version row has no click listener.
        assertFalse(s.findViewById(R.id.setting_version).hasOnClickListeners());

        s.findViewById(R.id.setting_message).performClick();
        // Each tap flips the stored flag: true to false, then back to true.
        assertFalse(push());
        s.findViewById(R.id.setting_message).performClick();
        assertTrue(push());

        s.findViewById(R.id.setting_clear_cache).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        clear.findViewById(R.id.dialog_confirm_ok).performClick();
        assertFalse(clear.isShowing());

        assertEquals(SoftUseAgreementActivity.class.getName(), started(s, R.id.setting_use_agreement));
        assertEquals(UserComplaintAdviceActivity.class.getName(), started(s, R.id.setting_complaint_advice));
        s.findViewById(R.id.setting_server_tel).performClick();
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        s.findViewById(R.id.setting_login_out).performClick();
        StandInServer.idleUntil(s::isFinishing);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertFalse(LoginData.isLogIn(RalderioApplication.getInstance()));
        // Saves the pre-logout login on the device again, so the next command carries the old
        // token.
        login.saveData(RalderioApplication.getInstance());
        try {
            Commands.send(new CommandRequest.JsonBuilder(ApiCommands.GET_SHIPPING_ADDRESS_LIST_COMMAND).build(),
                    ReceiveAddressListSC.class);
            fail("the stand-in still takes the token after log-out");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("5 "));
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndLoggedOutHidesLogOut() throws Exception {
        StandInServer.start();
        System.setProperty("shop.verCode", "99");
        try {
            SettingActivity s = open();
            assertEquals("有新版本", ((TextView) s.findViewById(R.id.setting_has_new_version)).getText().toString());
            assertEquals(View.GONE, s.findViewById(R.id.setting_login_out).getVisibility());
            s.findViewById(R.id.setting_version).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
            Intent service = shadowOf(RalderioApplication.getInstance()).getNextStartedService();
            assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
            // The update service gets the newer VersionInfo as the parcelable extra "version".
            assertEquals(99, ((VersionInfo) service.getParcelableExtra("version")).getVerCode());
        } finally {
            System.clearProperty("shop.verCode");
        }
    }
}
