/*
 * Abstract base for screens that work with history data. It creates a HistoryPresenter bound to
 * this activity as its callback and gives every callback an empty body, so subclasses override
 * only the results and failures they handle.
 */
package com.ralderio.chaoshi.activity;

import com.ralderio.chaoshi.entity.HistoryData;

import app.presenter.impl.HistoryPresenter;

import contract.HistoryPresenterContract;

import app.view.HistoryCallback;

import java.util.List;

public abstract class HistoryActivity extends BaseMVPActivity implements HistoryCallback {
    /**
     * Assigned in createPresenters; subclasses make their history requests through it.
     */
    protected HistoryPresenterContract presenter;

    @Override
    public void createPresenters() {
        // Passes this activity so the presenter reports loads and failures through the
        // HistoryCallback methods below.
        presenter = new HistoryPresenter(this);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
    }

    @Override
    public void onHistoryLoaded(List<HistoryData> data) {

    }

    @Override
    public void onFailureFetch(int status, String msg) {

    }

    @Override
    public void onFailureDelete(int status, String msg) {

    }

    @Override
    public void onFailureUpdate(int status, String msg) {

    }

    @Override
    public void onFailureClear(int status, String msg) {

    }

    @Override
    public void onFailureSync(int status, String msg) {

    }

    @Override
    public void onFailureQuery(int status, String msg) {

    }

    @Override
    public void onFailureRemove(int status, String msg) {

    }

}
