/*
 * Shows the user's favorites as pages in a ViewPager backed by FavoritePagerAdapter, with a
 * title-bar item that switches the current page in and out of edit mode. Results from
 * FavoritePresenter come in through the FavoriteView callbacks, which look up the target page in
 * the adapter before passing data on. The adapter and titleBar are shared by the page listener,
 * the click handler and those callbacks. setupAdapter needs the viewPager that initView assigns.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.json.GoodsFavoriteListSC;
import com.ralderio.chaoshi.json.SellerFavoriteListSC;

import presenterimpl.FavoritePresenterImpl;

import presenters.FavoritePresenter;

import views.FavoriteView;

import widget.TitleBar;

import adapters.FavoritePagerAdapter;

/**
 * 我的收藏夹
 */
public class UserFavoriteActivity extends BaseMVPActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, FavoriteView {

    /**
     * Used both as the intent extra read in initPresenters and as the key under which the current
     * page is saved.
     */
    public static final String KEY_TAB_POSITION = "key_tab_position";

    private ViewPager viewPager;

    private FavoritePagerAdapter pagerAdapter;

    private FavoritePresenter favoritePresenter;

    private TitleBar titleBar;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // A pager not yet created saves page 0.
            outState.putInt(KEY_TAB_POSITION, viewPager == null ? 0 : viewPager.getCurrentItem());
        }
    }

    /**
     * Builds the adapter only once, passing the given int to its constructor, and attaches it to
     * the pager on every call.
     */
    private void setupAdapter(int type) {
        if (pagerAdapter == null) {
            pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager(), type);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Leaving a page turns edit mode off on both pages, so neither stays in edit mode after a
        // swipe, and the title item goes back to the edit label to match.
        if (pagerAdapter != null && pagerAdapter.getFirstPage() != null) {
            pagerAdapter.getFirstPage().setEditMode(false);
        }

        if (pagerAdapter != null && pagerAdapter.getSecondPage() != null) {
            pagerAdapter.getSecondPage().setEditMode(false);
        }

        titleBar.setItem(2, titleBar.createItem("编辑", R.mipmap.favorite_edit));
        titleBar.setRightClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void createPresenters() {
        favoritePresenter = new FavoritePresenterImpl(this);
    }

    @Override
    public void initTitleBar() {

        titleBar = new TitleBar(this);

        titleBar.setTitle("收藏夹");
        titleBar.showBackButton();
        titleBar.setItem(2, titleBar.createItem("编辑", R.mipmap.favorite_edit));
        titleBar.setRightClickListener(this);

        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.user_favorite);

        viewPager = findViewById(R.id.user_favorite_viewpager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();

        Intent intent = getIntent();
        // Without an intent or without the extra, 0 is passed.
        setupAdapter(intent != null ? intent.getIntExtra(KEY_TAB_POSITION, 0) : 0);
    }

    @Override
    public void onClick(View v) {

        // Only the title bar's right item is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.title_right:
                toggleEditMode();
                break;
        }
    }

    /**
     * Position 0 maps to the first page and 1 to the second; any other position, or a page the
     * adapter has not created yet, changes nothing. The flag is flipped first and then read back:
     * edit mode on shows the cancel item, off shows the edit item. For example, a tap on page 1
     * while not editing sets its edit mode to true and the title shows the cancel label.
     */
    public void toggleEditMode() {
        if (viewPager != null && viewPager.getCurrentItem() == 0 && pagerAdapter.getFirstPage() != null) {
            pagerAdapter.getFirstPage().setEditMode(!pagerAdapter.getFirstPage().isEditMode());

            if (pagerAdapter.getFirstPage().isEditMode()) {
                titleBar.setItem(2, titleBar.createItem("取消", R.mipmap.favorite_cancel));
                titleBar.setRightClickListener(this);
            } else {
                titleBar.setItem(2, titleBar.createItem("编辑", R.mipmap.favorite_edit));
                titleBar.setRightClickListener(this);
            }
        } else if (viewPager != null && viewPager.getCurrentItem() == 1 && pagerAdapter.getSecondPage() != null) {
            pagerAdapter.getSecondPage().setEditMode(!pagerAdapter.getSecondPage().isEditMode());

            if (pagerAdapter.getSecondPage().isEditMode()) {
                titleBar.setItem(2, titleBar.createItem("取消", R.mipmap.favorite_cancel));
                titleBar.setRightClickListener(this);
            } else {
                titleBar.setItem(2, titleBar.createItem("编辑", R.mipmap.favorite_edit));
                titleBar.setRightClickListener(this);
            }
        }
    }

    /**
     * The pages send their requests through this presenter; its answers come back to the methods
     * below, which hand them to the page they belong to.
     */
    public FavoritePresenter getFavoritePresenter() {
        return favoritePresenter;
    }

    @Override
    public void showGoodsFavorites(GoodsFavoriteListSC data) {
        // Skipped when the goods page does not exist yet or the response holds no page data;
        // otherwise the list, the response's page index and the total count go to the page.
        if (pagerAdapter != null && pagerAdapter.getGoodsPage() != null && data.getFavProductPageData() != null) {
            pagerAdapter.getGoodsPage().showFavorites(data.getFavProductPageData().getDatas(), data.getPageIndex(),
                    data.getFavProductPageData().getDataCount());
        }
    }

    @Override
    public void showSellerFavorites(SellerFavoriteListSC data) {
        // Same routing as for goods, using the shop page data and the seller page.
        if (pagerAdapter != null && pagerAdapter.getSellerPage() != null && data.getFavShopPageData() != null) {
            pagerAdapter.getSellerPage().showFavorites(data.getFavShopPageData().getDatas(), data.getPageIndex(),
                    data.getFavShopPageData().getDataCount());
        }
    }

    @Override
    public void onFavoritesDeleted(int type) {
        // getPage(type) picks the page by the type the presenter reports, so a delete result
        // reaches only that page.
        if (pagerAdapter != null && pagerAdapter.getPage(type) != null) {
            pagerAdapter.getPage(type).onDeleted();
        }
    }

    @Override
    public void onFavoritesError(int type, int code, String msg) {
        // Errors go to the page matching the type with the code and message unchanged; with no
        // such page they are dropped.
        if (pagerAdapter != null && pagerAdapter.getPage(type) != null) {
            pagerAdapter.getPage(type).showError(code, msg);
        }
    }
}
