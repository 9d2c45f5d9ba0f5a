/*
 * Hosts the order list: a ViewPager of up to six tab fragments from OrderPagerAdapter, a sliding
 * tab strip, and a header that switches between a title and a keyword search box. Every reload
 * goes through refreshTab, which asks the fragment at the current position to refresh with
 * searchKeyword, where null means no filter. Changing tabs clears the keyword, closes the search
 * box and reloads the new tab. The back key and the header back button first close an open search
 * box, and only finish the activity when the box is already closed. Views are set up in onCreate,
 * and the base-class init hooks in this class are left empty.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.view.SlidingTabLayout;

import util.PriceFormatter;
import util.ToastUtil;
import util.AppUtils;

import message.adapter.OrderPagerAdapter;

import app.presenter.impl.OrderManagePresenter;

import app.presenter.OrderManagePresenterContract;

import app.view.OrderManageView;

public class OrderManageActivity extends BaseMVPActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OrderManageView {

    /**
     * Used both as the launch extra for the starting tab and as the saved-state key for the
     * current page.
     */
    public static final String TAB_POSITION_KEY = "key_tab_position";

    private TextView titleView;
    private EditText searchEdit;
    private ImageButton searchGoButton;
    private TextView searchButton;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter;

    /**
     * The keyword applied to the current tab, or null when unfiltered; it is reset on tab change
     * and when search is closed through goBack.
     */
    private String searchKeyword;
    private OrderManagePresenterContract presenter;
    private LoginData loginData;

    /**
     * The layout is set and the views are found before initTabs, because initTabs needs tabLayout
     * and viewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_manage);
        findViewById(R.id.header_back).setOnClickListener(this);
        titleView = findViewById(R.id.header_title);
        titleView.setText(R.string.order_manage_title);
        searchEdit = findViewById(R.id.header_search_text);
        searchGoButton = findViewById(R.id.header_search_go);
        searchGoButton.setOnClickListener(this);
        searchButton = findViewById(R.id.header_search);
        searchButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.order_sliding_tabs);
        viewPager = findViewById(R.id.order_viewpager);

        Intent intent = getIntent();
        // Starts on the first tab when there is no intent or no extra.
        int tabPosition = 0;
        if (intent != null) {
            tabPosition = intent.getIntExtra(TAB_POSITION_KEY, 0);
        }
        initTabs(tabPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stores the visible page, or 0 if the pager was never found.
            outState.putInt(TAB_POSITION_KEY, viewPager == null ? 0 : viewPager.getCurrentItem());
        }
    }

    /**
     * Login data is read again on each return to this activity. The current tab reloads only when
     * a non-empty token is stored, otherwise nothing happens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        loginData = new LoginData().readData(this);
        if (loginData == null || TextUtils.isEmpty(loginData.getToken())) {
            return;
        } else {
            refreshTab(viewPager.getCurrentItem());
        }
    }

    /**
     * The adapter is created once and reused on later calls, and it is told the starting tab. The
     * strip is bound after the pager has its adapter, so it can build one tab per page.
     */
    private void initTabs(int currentItem) {
        if (pagerAdapter == null) {
            pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), currentItem);
        }
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.main_color));
        tabLayout.setCustomTabView(R.layout.order_manage_sliding_tab, R.id.sliding_tab);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(this);
        // For a start position of 0 there is no page change to colour the first tab, so the block
        // below sets that colour directly.
        viewPager.setCurrentItem(currentItem);

        if (currentItem == 0) {
            // Relies on the strip's first child being the LinearLayout that holds the tab views.
            LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
            if (tabStrip.getChildAt(0) != null && tabStrip.getChildAt(0) instanceof TextView) {
                ((TextView) tabStrip.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_color));
            }
        }
    }

    /**
     * Reads the box text. An empty keyword only shows a hint toast; otherwise it becomes
     * searchKeyword, the current tab reloads with it, and the keyboard is hidden.
     */
    private void searchByKeyword() {
        String keyword = searchEdit.getText().toString();
        if (PriceFormatter.isEmpty(keyword)) {
            ToastUtil.show(this, R.string.order_manage_search_hint);
        } else {
            searchKeyword = keyword;
            refreshTab(viewPager.getCurrentItem());
            AppUtils.hideSoftInput(this, searchEdit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                goBack();
                break;

            case R.id.header_search_go:
                searchByKeyword();
                break;

            case R.id.header_search:
                toggleSearch();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Colours the selected tab with the main colour and every other tab with the normal text
     * colour. It then resets the search state and reloads the new tab.
     */
    @Override
    public void onPageSelected(int position) {
        if (tabLayout != null && tabLayout.getChildAt(0) != null && tabLayout.getChildAt(0) instanceof LinearLayout) {
            LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
            //高亮选中的标签
            int tabCount = tabStrip.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                if (tabStrip.getChildAt(i) != null && tabStrip.getChildAt(i) instanceof TextView) {
                    ((TextView) tabStrip.getChildAt(i)).setTextColor(position == i ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.main_text_color));
                }
            }
        }

        //重置搜索
        searchKeyword = null;
        // With searchKeyword already nulled above, the box is emptied and hidden and the title
        // comes back, so each tab opens unfiltered.
        searchEdit.setText("");

        //重置按钮
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.GONE);
        searchGoButton.setVisibility(View.GONE);
        searchEdit.clearFocus();

        refreshTab(position);
    }

    /**
     * Maps positions 0 to 5 to the adapter's six fragment getters. A position outside that range,
     * or a fragment the adapter has not created yet, is skipped without error.
     */
    private void refreshTab(int position) {
        if (pagerAdapter != null) {
            if (position == 0 && pagerAdapter.getFirstTabFragment() != null) {
                pagerAdapter.getFirstTabFragment().refreshByKeyword(searchKeyword);
            } else if (position == 1 && pagerAdapter.getSecondTabFragment() != null) {
                pagerAdapter.getSecondTabFragment().refreshByKeyword(searchKeyword);
            } else if (position == 2 && pagerAdapter.getThirdTabFragment() != null) {
                pagerAdapter.getThirdTabFragment().refreshByKeyword(searchKeyword);
            } else if (position == 3 && pagerAdapter.getFourthTabFragment() != null) {
                pagerAdapter.getFourthTabFragment().refreshByKeyword(searchKeyword);
            } else if (position == 4 && pagerAdapter.getFifthTabFragment() != null) {
                pagerAdapter.getFifthTabFragment().refreshByKeyword(searchKeyword);
            } else if (position == 5 && pagerAdapter.getSixthTabFragment() != null) {
                pagerAdapter.getSixthTabFragment().refreshByKeyword(searchKeyword);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opening swaps the title and search button for the box and go button, then focuses the box
     * and raises the keyboard. Closing empties the box and restores the header.
     */
    private void toggleSearch() {
        if (searchEdit.getVisibility() == View.GONE) {
            titleView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            searchGoButton.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            AppUtils.showSoftInput(OrderManageActivity.this);
        } else {
            titleView.setVisibility(View.VISIBLE);
            searchEdit.setText("");
            searchEdit.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            searchGoButton.setVisibility(View.GONE);
        }
    }

    /**
     * When the search box is open, closes it, hides the keyboard and empties the box. The tab is
     * reloaded only if a keyword had been applied, so the unfiltered list comes back. With the box
     * already closed, it finishes the activity.
     */
    private void goBack() {
        if (searchEdit.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            searchGoButton.setVisibility(View.GONE);
            searchEdit.clearFocus();
            AppUtils.hideSoftInput(OrderManageActivity.this, searchEdit);
            searchEdit.setText("");

            //Refresh
            if (viewPager != null && !PriceFormatter.isEmpty(searchKeyword)) {
                // Cleared before refreshTab so the reload runs without a filter.
                searchKeyword = null;
                refreshTab(viewPager.getCurrentItem());
            }
        } else {
            finish();
        }
    }

    @Override
    public void createPresenters() {
        presenter = new OrderManagePresenter(this);
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * The hardware back key is consumed and sent through goBack, so an open search box is closed
     * before the screen is left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
