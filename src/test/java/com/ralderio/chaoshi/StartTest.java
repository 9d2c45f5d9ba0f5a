package com.ralderio.chaoshi;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderio.chaoshi.activity.ActivitiesActivity;
import com.ralderio.chaoshi.activity.AllTypeActivity;
import com.ralderio.chaoshi.activity.GuideActivity;
import com.ralderio.chaoshi.activity.MainTabActivity;
import com.ralderio.chaoshi.activity.NewHomeActivity;
import com.ralderio.chaoshi.activity.ShoppingCarActivity;
import com.ralderio.chaoshi.activity.SplashActivity;
import com.ralderio.chaoshi.activity.UserCenterActivity;
import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.service.UpdateVersionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import app.net.request.HttpClient;
import app.net.request.StandInServer;
import app.widget.timer.FileCache;
import config.DownloadConstants;
import util.SharedPrefs;

/** S1–S5 and H1: splash, guide, main tabs, customer service, update, the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.EmbeddedActivities.class})
public class StartTest {

    /** Lets the commands this test sent be answered within it, before the next test begins. */
    @After
    public void settle() throws Exception {
        // Waits until the default client's dispatcher has no running calls, then idles the main
        // looper once so the callbacks those calls posted also run inside this test.
        StandInServer.idleUntilAnswered();
    }

    @Before
    public void startStandIn() throws Exception {
        // Only the first call creates the server; later calls return at once because it is kept in
        // a static field, so every test in the run talks to the same server.
        StandInServer.start();
    }

    /** The class name of the next screen the activity started, or null. */
    private static String next(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next started screen or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // Builds a splash, advances the main looper's clock by three seconds without real waiting so
    // its delayed hand-off runs, requires the splash to have finished, and returns the class name
    // of the screen it started.
    private static String splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    /** S1: the guide on a first run and after a version change, the main tabs otherwise. */
    @Test
    public void splashOpensTheGuideOnlyOnAFirstRunOrANewVersion() {
        // Robolectric gives each test fresh preferences, so the first call is a first run and
        // opens the guide. The second call in the same test goes to the tabs, which shows the
        // first run left state behind. Storing "0.9" as GuideVersion in setting_config makes the
        // third call see a changed version and open the guide again.
        assertEquals(GuideActivity.class.getName(), splash());
        assertEquals(MainTabActivity.class.getName(), splash());
        SharedPrefs.put(RuntimeEnvironment.getApplication(), "setting_config", "GuideVersion", "0.9");
        assertEquals(GuideActivity.class.getName(), splash());
    }

    /** S2: the enter button shows on the last page only and opens the main tabs. */
    @Test
    public void guideEnterButtonOnTheLastPageOpensTheMainTabs() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        View enter = guide.findViewById(R.id.guide_into);
        // Page 1 is checked first so the button is shown hidden on a page that is not the last;
        // the last index is count − 1, e.g. 2 for three pages.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The click must both start MainTabActivity and finish the guide.
        enter.performClick();
        assertEquals(MainTabActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    /** S3: the five tabs open their screens; the chosen tab survives recreation. */
    @Test
    public void fiveTabsAndTheTabSurvivesRecreation() {
        // The controller is kept so recreate() can rebuild the activity; controller.get() then
        // returns the new instance, which is why the later asserts call it again instead of
        // reusing tabs.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = controller.get();
        Class<?>[] screens = {NewHomeActivity.class, ActivitiesActivity.class, AllTypeActivity.class,
                ShoppingCarActivity.class, UserCenterActivity.class};
        // The widget must hold exactly five tabs, and clicking tab i must make the i-th class in
        // screens the current embedded activity, which the EmbeddedActivities shadow reports; the
        // order of the array is the tab order.
        assertEquals(screens.length, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < screens.length; i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
        }
        // TAB_TYPE is selected and then the activity is destroyed and rebuilt from its saved
        // state; the rebuilt host must come back on the same index, with AllTypeActivity as its
        // current embedded screen.
        tabs.getTabWidget().getChildTabViewAt(MainTabActivity.TAB_TYPE).performClick();
        controller.recreate();
        assertEquals(MainTabActivity.TAB_TYPE, controller.get().getTabHost().getCurrentTab());
        assertEquals(AllTypeActivity.class, controller.get().getLocalActivityManager().getCurrentActivity().getClass());
    }

    /** S4: the customer-service button asks first, then dials. */
    @Test
    public void customerServiceConfirmsThenDials() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.main_tab_customer).performClick();
        // The confirmation must be the most recent dialog and already showing before anything is
        // dialled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        // The cast makes shadowOf return the activity shadow, whose queue holds the dial intent
        // started by the confirm button.
        Intent call = shadowOf((Activity) tabs).getNextStartedActivity();
        // The dialer opens with the number; ACTION_CALL would need CALL_PHONE granted at run time.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        assertFalse(dialog.isShowing());
    }

    /** S5: the same version prompts nothing; a newer one prompts, and "update now" downloads with progress. */
    @Test
    public void newerVersionPromptsAndDownloads() throws Exception {
        // A first tab host at the default version gets 1.5 s of wall time, idling the looper
        // throughout, for its version check to be answered; no dialog may appear.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        long end = System.currentTimeMillis() + 1500;
        StandInServer.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());

        // Setting shop.verCode to "2" is what makes the versions differ for the next tab host; the
        // finally block clears it and shop.chunked so later tests see the default answers.
        System.setProperty("shop.verCode", "2");
        try {
            MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            StandInServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("测试版本", ((TextView) prompt.findViewById(R.id.dialog_confirm_message)).getText().toString());
            prompt.findViewById(R.id.dialog_confirm_ok).performClick();
            // The confirm button starts UpdateVersionService; the intent is taken from the
            // shadow's started-service queue so it can be replayed by hand.
            Intent start = shadowOf((Activity) tabs).getNextStartedService();
            assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());

            // Robolectric records started services without running them, so the service is built
            // and run here with the same intent: create(), then startCommand with flags 0 and
            // start id 1.
            Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 12+ refuses a PendingIntent that says neither mutable nor immutable.
            assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).isImmutable());
            // The stand-in's download is no signed APK of this app: it arrives whole, then is refused.
            StandInServer.idleUntil(() -> "文件下载失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("文件下载失败，请重新下载", ShadowToast.getTextOfLatestToast());
            assertTrue(new String(Files.readAllBytes(new File(DownloadConstants.APK_PATH).toPath()))
                    .startsWith("stand-in APK"));

            // Sent without a length, the download is still checked once whole, and refused.
            System.setProperty("shop.chunked", "true");
            // Clearing the toasts makes shownToastCount() > 0 wait for a new toast; without it the
            // wait would end at once on the previous one.
            ShadowToast.reset();
            // A second service instance with the same intent, now downloading while shop.chunked
            // is set.
            Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
            StandInServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("文件下载失败，请重新下载", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("shop.verCode");
            System.clearProperty("shop.chunked");
        }
    }

    /** H1: the home tab shows the stand-in's banners, item ads and floors; their saved copies when loads fail. */
    @Test
    public void homeTabShowsTheServersAdsAndTheSavedCopiesWhenLoadsFail() throws Exception {
        // The cast holds only while the home screen is the tab host's current embedded activity
        // right after setup, which makes it the default tab.
        NewHomeActivity home = (NewHomeActivity) Robolectric.buildActivity(MainTabActivity.class).setup().get()
                .getLocalActivityManager().getCurrentActivity();
        assertHomeFilled(home);
        // After the floor pictures appear, another second of wall time passes and they are checked
        // again, so a later reload that put the loading placeholder back would fail the test.
        StandInServer.idleUntil(() -> floorsShowPictures(home));
        long end = System.currentTimeMillis() + 1000;
        StandInServer.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(floorsShowPictures(home));
        String[] files = {"linkTurnAdChaoShi.js", "GetLinkPushChannel.js", "linkF1ChaoShi.js", "linkF2ChaoShi.js",
                "linkF3ChaoShi.js"};
        // Waits until each of the five cache files read through FileCache holds a non-empty push
        // list, i.e. the first load has saved a copy of every feed.
        StandInServer.idleUntil(() -> {
            for (String f : files) {
                PushAdsListData copy = FileCache.readOrCreate(f, PushAdsListData.class);
                if (copy == null || copy.getPushDatas().isEmpty()) return false;
            }
            return true;
        });
        // Port 1 on localhost makes every load fail, so the fresh home screen must fill itself (3
        // banners, 4 channels, 3 floors) from the saved copies. The address is restored in finally
        // because start() sets it only when it creates the server.
        String server = System.getProperty(HttpClient.SERVER_PROPERTY);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            assertHomeFilled(Robolectric.buildActivity(NewHomeActivity.class).setup().get());
        } finally {
            System.setProperty(HttpClient.SERVER_PROPERTY, server);
        }
    }

    /** H1: a first start without a network shows the channel copy bundled with the app (an empty one). */
    @Test
    public void homeFirstStartWithoutANetworkShowsTheBundledCopy() throws Exception {
        // FileCache's directory is private and static, so it is read by reflection to delete the
        // saved channel copy; with no active network as well, the screen has only the copy shipped
        // with the app.
        Field dir = FileCache.class.getDeclaredField("baseDir");
        dir.setAccessible(true);
        new File((String) dir.get(null), "GetLinkPushChannel.js").delete();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String server = System.getProperty(HttpClient.SERVER_PROPERTY);
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            GridView channels = Robolectric.buildActivity(NewHomeActivity.class).setup().get()
                    .findViewById(R.id.new_home_channel_gridview);
            StandInServer.idleUntil(() -> channels.getAdapter() != null);
            // A count of 0 matches the bundled copy, which holds no channels.
            assertEquals(0, channels.getAdapter().getCount());
        } finally {
            System.setProperty(HttpClient.SERVER_PROPERTY, server);
        }
    }

    /** Whether each floor image shows its loaded picture, not the loading placeholder. */
    private static boolean floorsShowPictures(NewHomeActivity home) {
        // Returns false at the first of the six floor images that has no drawable or whose
        // drawable the shadow reports as created from image_loading; true only when every one
        // shows a loaded picture.
        for (int id : new int[]{R.id.new_home_f1, R.id.new_home_f2_1, R.id.new_home_f2_2, R.id.new_home_f3_1,
                R.id.new_home_f3_2, R.id.new_home_f3_3}) {
            Drawable d = ((ImageView) home.findViewById(id)).getDrawable();
            if (d == null || shadowOf(d).getCreatedFromResId() == R.mipmap.image_loading) return false;
        }
        return true;
    }

    private static void assertHomeFilled(NewHomeActivity home) throws Exception {
        ViewGroup banners = home.findViewById(R.id.home_ad);
        GridView channels = home.findViewById(R.id.new_home_channel_gridview);
        int[] floors = {R.id.new_home_f1, R.id.new_home_f2, R.id.new_home_f3};
        StandInServer.idleUntil(() -> banners.getChildCount() > 0 && channels.getAdapter() != null
                && home.findViewById(floors[2]).getVisibility() == View.VISIBLE);
        assertEquals(3, banners.getChildCount());
        assertEquals(4, channels.getAdapter().getCount());
        for (int floor : floors) assertEquals(View.VISIBLE, home.findViewById(floor).getVisibility());
    }
}
