package app.presenter.impl;

import contract.BasePresenter;
import app.presenter.OrderManagePresenterContract;
import app.view.OrderManageView;

/**
 * Presenter of the order tabs screen; the tab lists send their own requests.
 */
public class OrderManagePresenter extends BasePresenter<OrderManageView> implements OrderManagePresenterContract {

    public OrderManagePresenter(OrderManageView view) {
        super(view);
    }

    @Override
    public void initModel() {
    }
}
