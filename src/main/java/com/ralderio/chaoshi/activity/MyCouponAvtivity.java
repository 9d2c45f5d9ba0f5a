package com.ralderio.chaoshi.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CouponsListByPerIDData;
import com.ralderio.chaoshi.entity.CouponsListData;
import com.ralderio.chaoshi.entity.LoginData;

import app.presenter.impl.CouponListPresenterImpl;

import app.view.CouponListView;

import listener.ListViewListener;

import eb.CouponListPresenter;

import widget.TitleBar;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import frame.CouponFaceBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the logged-in user's coupons in three tabs, with pull-to-refresh and paged load-more.
 * couponStatus selects the tab and is sent with every request. pageIndex and pageSize drive
 * paging.
 */
public class MyCouponAvtivity extends BaseMVPActivity implements CouponListView{
    CouponListPresenter presenter;
    //默认未使用
    int couponStatus = 1;

    /**
     * 我的优惠券布局
     */
    TextView unusedTab;
    View unusedLine;
    TextView usedTab;
    View usedLine;
    TextView expiredTab;
    View expiredLine;
    PullListView listView;
    BaseListAdapter adapter;

    /**
     * 查询信息
     */
    List<CouponsListData.Coupons> coupons;
    int pageIndex = 1;
    int pageSize = 6;
    @Override
    public void createPresenters() {
        presenter = new CouponListPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("我的优惠劵");
        titleBar.showBackButton();
        titleBar.hideRightButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.my_coupon);
        unusedTab = findViewById(R.id.my_coupon_unused);
        unusedLine = findViewById(R.id.my_coupon_unused_v);
        usedTab = findViewById(R.id.my_coupon_used);
        usedLine = findViewById(R.id.my_coupon_used_v);
        expiredTab = findViewById(R.id.my_coupon_expired);
        expiredLine = findViewById(R.id.my_coupon_expired_v);
        listView = findViewById(R.id.my_coupon_content);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        loadCoupons();

        unusedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click reloads only when the status actually changes. Status codes are 1
                // for unused, 3 for used and 2 for expired.
                if (couponStatus != 1) {
                    couponStatus = 1;
                    loadCoupons();
                }
            }
        });
        usedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponStatus != 3) {
                    couponStatus = 3;
                    loadCoupons();
                }
            }
        });
        expiredTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponStatus != 2) {
                    couponStatus = 2;
                    loadCoupons();
                }
            }
        });
        // Until the first result arrives, pulling closes the header and loads page 1 again (so a
        // failed first load can be retried); load-more does nothing.
        listView.setOnListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
                listView.resetState();
                loadCoupons();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground.
        loadCoupons();
    }

    @Override
    public void showCoupons(CouponsListData data) {

    }

    @Override
    public void onLoadError(int code, String message) {

    }

    @Override
    public void onReceiveData(CouponsListData data) {

    }

    @Override
    public void onReceiveError(int code, String message) {

    }

    @Override
    public void onCouponsByPersonLoaded(final CouponsListByPerIDData data) {
        // Total count reported with the page, used at the end to decide whether more pages exist.
        int dataCount = data.getCouponsPageData().getDataCount();
        /**
         * 判断第一次加载
         */
        if (coupons == null) {
            // The list is created once and the adapter is built on this same instance. Later loads
            // must clear and add to it rather than assign a new list. The capacity is only an
            // initial size.
            coupons = new ArrayList<CouponsListData.Coupons>(pageSize);
            coupons.addAll(data.getCouponsPageData().getDatas());
            // The working refresh and load-more handlers are installed only after the first
            // successful load. They replace the empty ones set in initPresenters.
            listView.setOnListViewListener(new ListViewListener() {
                @Override
                public void onRefresh() {
                    pageIndex = 1;
                    presenter.loadCoupons(pageIndex, pageSize, couponStatus);
                }

                @Override
                public void onLoadMore() {
                    // The page number is raised before the request so that the reply takes the
                    // append branch.
                    pageIndex++;
                    presenter.loadCoupons(pageIndex, pageSize, couponStatus);
                }
            });
        } else {
            /**
             * 判断是刷新还是加载更多
             */
            if (pageIndex == 1) {
                coupons.clear();
                coupons.addAll(data.getCouponsPageData().getDatas());
            } else {
                coupons.addAll(data.getCouponsPageData().getDatas());
            }
        }
        /**
         * 处理适配器
         */
        if (adapter == null) {
            // The adapter is created only once; later results only notify it.
            adapter = new BaseListAdapter<CouponsListData.Coupons>(context, coupons, R.layout.item_my_coupon) {
                @Override
                public void convert(ViewHolder holder, CouponsListData.Coupons item, boolean isScrolling) {
                    View view = holder.getView(R.id.item_my_coupon);
                    TextView faceValue = (TextView) holder.getView(R.id.item_my_coupon_face_value);
                    TextView name = (TextView) holder.getView(R.id.item_my_coupon_name);
                    TextView rmb = (TextView) holder.getView(R.id.item_my_coupon_rmb);
                    // Colour comes from the tab currently shown, not from the coupon. Every row of
                    // the expired tab (status 2) is grey and every other row is red.
                    if (couponStatus == 2) {
                        faceValue.setTextColor(getResources().getColor(R.color.coupon_gray));
                        name.setTextColor(getResources().getColor(R.color.coupon_gray));
                        rmb.setTextColor(getResources().getColor(R.color.coupon_gray));
                        view.setBackgroundResource(R.mipmap.my_coupon_expire);
                    } else {
                        faceValue.setTextColor(getResources().getColor(R.color.coupon_red));
                        name.setTextColor(getResources().getColor(R.color.coupon_red));
                        rmb.setTextColor(getResources().getColor(R.color.coupon_red));
                        view.setBackgroundResource(R.mipmap.my_coupon_unused);
                    }

                    // A usePosition outside these six values sets no label text.
                    if (item.getUsePosition() == 1) {
                        holder.setText(R.id.item_my_coupon_tpye, "手机安卓用户专享");
                    } else if (item.getUsePosition() == 2) {
                        holder.setText(R.id.item_my_coupon_tpye, "手机苹果用户专享");
                    } else if (item.getUsePosition() == 4) {
                        holder.setText(R.id.item_my_coupon_tpye, "触屏用户专享");
                    } else if (item.getUsePosition() == 63) {
                        holder.setText(R.id.item_my_coupon_tpye, "手机专享");
                    } else if (item.getUsePosition() == 64) {
                        holder.setText(R.id.item_my_coupon_tpye, "电脑专享");
                    } else if (item.getUsePosition() == 32767) {
                        holder.setText(R.id.item_my_coupon_tpye, "通用");
                    }

                    holder.setText(R.id.item_my_coupon_name, item.getName());
                    holder.setText(R.id.item_my_coupon_shopname, "发行者：" + item.getShopName());
                    // The cast drops the fraction, so an order amount of 99.5 is shown as 满99.
                    holder.setText(R.id.item_my_coupon_condition, "使用条件： 满" + ((int)item.getOrderAmount()));
                    StringBuffer time = new StringBuffer("有效期：");
                    time.append(item.getReceiveBeginDateStr()).append(" - ").append(item.getReceiveEndDateStr());
                    holder.setText(R.id.item_my_coupon_expired, time.toString());

                    // The face value text is filled in through showAmount.
                    new CouponFaceBinder(item) {
                        @Override
                        public void showValidDate(String validDate) {

                        }

                        @Override
                        public void showReceiveState(boolean canReceive) {

                        }

                        @Override
                        public void showDescription(String description) {

                        }

                        @Override
                        public void showAmount(String faceValue) {
                            TextView faceValueTextView = (TextView) holder.getView(R.id.item_my_coupon_face_value);
                            // The Impact typeface is loaded from assets again on every callback.
                            Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Impact.ttf");
                            faceValueTextView.setTypeface(typeface);
                            faceValueTextView.setText(faceValue);
                        }
                    };
                }
            };
            listView.setAdapter(adapter);
        } else {
            // The pull state is reset only after a refresh.
            if (pageIndex == 1) {
                listView.resetState();
            }
            adapter.notifyDataSetChanged();
        }

        // Worked example with pageSize 6 and dataCount 14: page 2 gives 12, which is below 14,
        // so load state 1 keeps load-more available. Page 3 gives 18, which is not below 14, so
        // state 3 ends paging; with dataCount 12 it ends at page 2 already.
        if (pageIndex*pageSize >= dataCount) {
            listView.setLoadState(3);//没有更多数据
        } else {
            listView.setLoadState(1);
        }
    }

    @Override
    public void onCouponsByPersonFailed(int code, String message) {

    }

    @Override
    public void onReceiveSuccess() {

    }

    @Override
    public void onReceiveFailed(int code, String message) {

    }

    void loadCoupons() {
        // Every reload starts again from page 1 with six rows, dropping any pages added by
        // load-more.
        pageIndex = 1;
        pageSize = 6;
        // All three tab underlines are shown first, then the one for the current status is hidden.
        unusedLine.setVisibility(View.VISIBLE);
        usedLine.setVisibility(View.VISIBLE);
        expiredLine.setVisibility(View.VISIBLE);
        switch (couponStatus) {
            case 1:
                unusedLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                expiredLine.setVisibility(View.INVISIBLE);
                break;
            case 3:
                usedLine.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Empties the shown list before the new request so rows from the previous tab do not stay
        // visible while loading. adapter is non-null here because it is created in the same
        // callback that first creates coupons.
        if ((coupons != null) && (coupons.size() > 0)) {
            coupons.clear();
            adapter.notifyDataSetChanged();
        }
        // When logged out no request is sent, so after the clear above the list stays empty.
        if (LoginData.isLogIn(activity)) {
            showLoadingMessage("加载中");
            presenter.loadCoupons(pageIndex, pageSize, couponStatus);
        } else {
            showToast("请登录后再试！");
        }
    }

}
