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
        titleBar.setBackVisible();
        titleBar.hideRightButton();
        titleBar.setTitle("超市检索");
        setTitleBar(titleBar);
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void initViews() {
        supportFragmentManager = i();
        fragmentTransaction= supportFragmentManager.a();
        searchFragment = new KeywordSearchFragment();
        searchFragment.setListener(this);
        fragmentTransaction.b(R.id.content,searchFragment);
        if (!searchFragment.isFragmentAdded()) {
            fragmentTransaction.i();
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
    }

    @Override
    public void onKeywordSubmitted(String keyword) {
        getBundle().putString("keyword",keyword);
        openActivity(com.ralderio.chaoshi.activity.OneStopGoActivity.class,getBundle());
    }
}
