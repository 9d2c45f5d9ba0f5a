/*
 * Titled screen with a back button that hosts KeywordSearchFragment in the base content area. When
 * the fragment reports a keyword through onKeywordSearch, this activity opens OneStopGoActivity
 * with that keyword, as the main supermarket screen's search does.
 */
package com.ralderio.chaoshi.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralderio.chaoshi.R;

import app.assessment.KeywordSearchFragment;

import widget.TitleBar;

public class ChaoShiMedicineRetrievalActivity extends BaseMVPActivity implements KeywordSearchFragment.MedicineListListener {

    KeywordSearchFragment searchFragment;

    FragmentManager supportFragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    public void createPresenters() {

    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(activity);
        titleBar.showBackButton();
        titleBar.hideRightButton();
        titleBar.setTitle("超市检索");
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction= supportFragmentManager.beginTransaction();
        searchFragment = new KeywordSearchFragment();
        // The listener is set before the commit, so searches from the fragment reach this activity
        // from the start.
        searchFragment.setMedicineListListener(this);
        fragmentTransaction.replace(R.id.base_content,searchFragment);
        if (!searchFragment.isAdded()) {
            fragmentTransaction.commit();
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
    }

    @Override
    public void onKeywordSearch(String keyword) {
        // The same "keyword" bundle key as the main supermarket screen's search.
        getBundle().putString("keyword",keyword);
        openActivity(com.ralderio.chaoshi.activity.OneStopGoActivity.class,getBundle());
    }
}
