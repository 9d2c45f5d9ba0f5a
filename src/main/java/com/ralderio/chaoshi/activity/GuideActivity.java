/*
 * Shows the guide pages in a ViewPager fed by GuidePagerAdapter and, on the last page only, an
 * entry button that opens MainTabActivity and closes the guide. onCreate wires the pager and
 * button, then reads the hide flag from the launching Intent. onPageSelected combines that flag
 * with the adapter's page count to set the button's visibility. The image loader's memory cache is
 * cleared when the guide is left.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.zds.frame.app.BaseFragmentActivity;
import com.ralderio.chaoshi.R;

import message.adapter.GuidePagerAdapter;

/**
 * <p>
 * Title:GuideActivity
 * </p>
 * <p/>
 * <p>
 * Description: 新特性引导页面
 * </p>
 */
public class GuideActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Intent extra key; passing true keeps the entry button hidden even on the last page.
     */
    public final static String HIDE_GO_HOME_KEY = "hide_go_home";

    private ViewPager viewPager;
    private TextView intoButton;
    private GuidePagerAdapter pagerAdapter;
    private boolean hideGoHome;// 是否使用引导页面入口,true不需要，false需要（默认是false）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        viewPager = findViewById(R.id.guide_viewpager);
        intoButton = findViewById(R.id.guide_into);
        intoButton.setOnClickListener(this);

        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, hideGoHome stays false and the button can appear.
            hideGoHome = intent.getBooleanExtra(HIDE_GO_HOME_KEY, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Visibility changes only when a page is selected, so the state before any swipe comes
        // from the layout. With 4 pages, position 3 gives 3 + 1 == 4 and shows the button unless
        // hideGoHome is true; every other position hides it.
        if (pagerAdapter.getCount() == (position + 1) && !hideGoHome) {
            intoButton.setVisibility(View.VISIBLE);
        } else {
            intoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_into:
                startActivity(new Intent(this, MainTabActivity.class));
                // finish() takes the guide off the back stack, so Back from the main screen does
                // not return here.
                finish();

                // The memory cache is also cleared in onDestroy, so on this path it is cleared twice.
                ImageLoader.getInstance().clearMemoryCache();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

}
