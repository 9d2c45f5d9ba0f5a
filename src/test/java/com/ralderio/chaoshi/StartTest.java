package com.ralderio.chaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralderio.chaoshi.activity.MainTabActivity;
import com.ralderio.chaoshi.activity.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
        TabHostShadows.RealTabActivity.class, TabHostShadows.EmbeddedActivities.class})
public class StartTest {
    @Test
    public void mainTabsShowTheHomeTab() throws Exception {
        app.net.request.StandInServer.start();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertNotNull((NewHomeActivity) tabs.getLocalActivityManager().getCurrentActivity());
    }
}
