package com.ralderio.chaoshi.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralderio.chaoshi.R;

import app.assessment.KeywordSearchFragment;

import titlebar.TitleBar;

/**
 * Hosts a KeywordSearchFragment for the "letter" extra. A chosen keyword opens
 * ProductListActivity.
 */
public class MedicineRetrievalActivity extends BaseMVPActivity implements KeywordSearchFragment.MedicineListListener {

    public static final int FROM_PAGE = 3;

    String letter;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    KeywordSearchFragment listFragment;

    @Override
    public void createPresenters() {

    }

    @Override
    public void setupTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.hideRightButton();
        titleBar.showBackButton();
        titleBar.setTitle("药材检索");
        setTitleBar(titleBar);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // getString returns null when the extra is absent, and that null is handed to the
        // fragment.
        letter = getIntentExtras().getString("letter");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        listFragment = new KeywordSearchFragment();
        listFragment.setLetter(letter);
        listFragment.setMedicineListListener((KeywordSearchFragment.MedicineListListener) this);
        fragmentTransaction.b(R.id.content, listFragment);
        if (!listFragment.aj()) {
            fragmentTransaction.i();
        }
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
    }


    @Override
    public void onKeywordSearch(String name) {
        // The shared transfer bundle carries from = 3 and the chosen keyword to
        // ProductListActivity.
        getTransferBundle().putInt("from",FROM_PAGE);
        getTransferBundle().putString("keyword", name);
        openActivityWithBundle(ProductListActivity.class, getTransferBundle());
    }
}
