/*
 * Search screen that places a KeywordSearchFragment, set up with the letter from the launching
 * extras, in the base content area and listens for the names picked there. Each picked name opens
 * ProductListActivity with the keyword and a from value of FROM_PAGE. The screen creates no
 * presenter of its own.
 */
package com.ralderio.chaoshi.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralderio.chaoshi.R;

import app.assessment.KeywordSearchFragment;

import widget.TitleBar;

public class MedicineRetrievalActivity extends BaseMVPActivity implements KeywordSearchFragment.MedicineListListener {

    /**
     * Value put under the from key in the bundle passed to ProductListActivity.
     */
    public static final int FROM_PAGE = 3;

    String letter;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    KeywordSearchFragment listFragment;

    @Override
    public void createPresenters() {

    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.hideRightButton();
        titleBar.showBackButton();
        titleBar.setTitle("药材检索");
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        letter = getExtras().getString("letter");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        listFragment = new KeywordSearchFragment();
        listFragment.setLetter(letter);
        listFragment.setMedicineListListener(this);
        fragmentTransaction.replace(R.id.base_content, listFragment);
        // The fragment was created a few lines above, so isAdded is false and the commit always
        // runs.
        if (!listFragment.isAdded()) {
            fragmentTransaction.commit();
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
    }


    @Override
    public void onKeywordSearch(String name) {
        // Both values go into this activity's bundle, which is then passed to ProductListActivity.
        getBundle().putInt("from",FROM_PAGE);
        getBundle().putString("keyword", name);
        openActivity(ProductListActivity.class, getBundle());
    }
}
