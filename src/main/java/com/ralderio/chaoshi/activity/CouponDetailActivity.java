/*
 * Lists the coupons a shop offers and lets the user claim them. The shop ID comes either from a
 * "ShopId" extra or from the intent's data string. The list is loaded in initPresenters and again
 * on every resume, but only for a nonzero ID. showCoupons builds a new adapter per load, and each
 * row hands its coupon to a CouponFaceBinder whose overrides fill the amount, claim button,
 * validity and description. A claim records the tapped coupon in selectedCoupon, so
 * onReceiveSuccess can mark it claimed in place and redraw.
 */
package com.ralderio.chaoshi.activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CouponsListByPerIDData;
import com.ralderio.chaoshi.entity.CouponsListData;

import app.presenter.impl.CouponListPresenterImpl;

import eb.CouponListPresenter;

import app.view.CouponListView;

import widget.TitleBar;

import adapter.BaseListAdapter;

import adapter.ViewHolder;

import frame.CouponFaceBinder;

public class CouponDetailActivity extends BaseMVPActivity implements CouponListView {
    CouponListPresenter presenter;
    int shopId;
    ListView listView;
    BaseListAdapter adapter;
    /**
     * The coupon whose claim was last sent. It is set in the claim click and read in
     * onReceiveSuccess.
     */
    CouponsListData.Coupons selectedCoupon;

    @Override
    public void createPresenters() {
        presenter = new CouponListPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("\u53ef\u9886\u53d6\u4f18\u60e0\u5238");
        titleBar.hideRightButton();
        titleBar.showBackButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // With no data string, the ID comes from the extras. Otherwise the second hyphen-separated
        // segment is parsed: "shop-12" gives 12.
        if (TextUtils.isEmpty(getIntent().getDataString())) {
            shopId = getExtras().getInt("ShopId");
        } else {
            String shopIdStr = getIntent().getDataString().split("-")[1];
            shopId = Integer.parseInt(shopIdStr);
        }

        setContentLayout(R.layout.coupon_detail);
        listView = findViewById(R.id.coupon_detail_list);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        showLoadingMessage("\u52a0\u8f7d\u4e2d");
        // A shop ID of 0 skips the request.
        if (shopId != 0)
            presenter.loadCoupons(shopId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, again only for a nonzero shop ID.
        if (shopId != 0) {
            showLoadingMessage("\u52a0\u8f7d\u4e2d");
            presenter.loadCoupons(shopId);
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {

    }

    @Override
    public void onReceiveData(CouponsListData data) {

    }

    @Override
    public void onReceiveError(int errorCode, String errorMessage) {

    }

    @Override
    public void showCoupons(CouponsListData couponsListData) {
        // A new adapter is built on each load over the data's own coupon list. Changes made to
        // those coupon objects show up on the next redraw.
        adapter = new BaseListAdapter<CouponsListData.Coupons>(context, couponsListData.getCouponsList(), R.layout.item_coupon_detail) {
            @Override
            public void convert(final ViewHolder holder, final CouponsListData.Coupons coupon, boolean isScrolling) {
                final TextView receiveButton = (TextView) holder.getView(R.id.item_coupon_detail_receive);
                // A binder is created for each row with that row's coupon. The overrides below
                // write the parts it reports into this row's views.
                new CouponFaceBinder(coupon) {
                    @Override
                    public void showAmount(String amount) {
                        TextView amountView = (TextView) holder.getView(R.id.item_coupon_detail_amount);
                        // The typeface is read from the app's assets on each bind of this row.
                        amountView.setTypeface(Typeface.createFromAsset(CouponDetailActivity.this.getAssets(), "fonts/Impact.ttf"));
                        amountView.setText(String.format("\u00a5%s", amount));
                    }

                    @Override
                    public void showReceiveState(boolean canReceive) {
                        // A claimable row gets white text, the claim background and a click
                        // handler that sends this coupon's ID to the presenter.
                        if (canReceive) {
                            receiveButton.setText(" \u9886\u53d6 ");
                            receiveButton.setTextColor(CouponDetailActivity.this.getResources().getColor(R.color.white));
                            receiveButton.setBackgroundResource(R.drawable.shape_item_coupon_receive);
                            receiveButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectedCoupon = coupon;
                                    presenter.receiveCoupon(coupon.getID());
                                }
                            });
                        } else {
                            receiveButton.setText("\u5df2\u9886\u53d6");
                            receiveButton.setTextColor(CouponDetailActivity.this.getResources().getColor(R.color.coloraaa));
                            receiveButton.setBackgroundResource(R.drawable.shape_item_coupon_received);
                            // The listener is cleared so that a recycled row that was claimable
                            // cannot send a claim.
                            receiveButton.setOnClickListener(null);
                        }
                    }

                    @Override
                    public void showValidDate(String validDate) {
                        holder.setText(R.id.item_coupon_detail_valid_date, validDate);
                    }

                    @Override
                    public void showDescription(String description) {
                        holder.setText(R.id.item_coupon_detail_description, description);
                    }
                };
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onCouponsByPersonLoaded(CouponsListByPerIDData couponsListByPerIDData) {

    }

    @Override
    public void onCouponsByPersonFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onReceiveSuccess() {
        showToast("\u9886\u53d6\u6210\u529f");

        // Sets the tapped coupon's receive status to 1 in place and redraws from the same coupon
        // objects, without a reload.
        selectedCoupon.setReceiveStatus(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMessage) {

    }
}
