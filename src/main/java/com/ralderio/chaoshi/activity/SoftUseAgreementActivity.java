/*
 * Shows the software use agreement as a static screen: a title bar with the agreement title and a
 * back button, over the agreement layout.
 */
package com.ralderio.chaoshi.activity;

import com.ralderio.chaoshi.R;

import widget.TitleBar;

/**
 * The software usage agreement, read from registration and from the settings.
 */
public class SoftUseAgreementActivity extends BaseMVPActivity {

    /**
     * Nothing to create, since the screen loads no data.
     */
    @Override
    public void createPresenters() {

    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle(getString(R.string.soft_use_agreement_title));
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.soft_use_agreement);
    }
}
