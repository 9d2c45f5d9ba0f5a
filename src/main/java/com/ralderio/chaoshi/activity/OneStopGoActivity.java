/*
 * Lists the products matching a keyword, page by page. The keyword goes to the presenter, which
 * keeps the page index and size. A pull-down resets the index and scrolling to the end advances
 * it; both then call loadProducts. onOneShopGoDataLoaded asks the presenter whether this was the
 * first page, to decide between replacing and extending the list. It then uses the index, size and
 * total to decide whether more can load.
 */
package com.ralderio.chaoshi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.OneShopGoDatas;

import app.presenter.impl.ProductListPresenter;
import app.view.OneShopCallback;
import contract.CartPresenter;

import listener.ListViewListener;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The products found for the "keyword" extra, a page at a time: pull to refresh, scroll to the
 * end for the next page, tap a product to open it.
 */
public class OneStopGoActivity extends BaseMVPActivity implements OneShopCallback {

    /**
     * Key of the search keyword extra; the keyword is also shown as the title.
     */
    public static final String EXTRA_KEYWORD = "keyword";

    CartPresenter presenter;
    String keyword;

    PullListView listView;
    TextView emptyText;
    BaseListAdapter<OneShopGoDatas.Datas> adapter;
    List<OneShopGoDatas.Datas> products = new ArrayList<OneShopGoDatas.Datas>();

    @Override
    public void createPresenters() {
        presenter = new ProductListPresenter(this);
    }

    @Override
    public void initView() {
        keyword = getExtras().getString(EXTRA_KEYWORD);
        setContentLayout(R.layout.one_stop_go);
        listView = findViewById(R.id.one_stop_go_list);
        emptyText = findViewById(R.id.one_stop_go_empty);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle(keyword);
        titleBar.showBackButton();
        titleBar.hideRightButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        adapter = new BaseListAdapter<OneShopGoDatas.Datas>(context, products, R.layout.item_one_stop_go) {
            @Override
            public void convert(ViewHolder holder, OneShopGoDatas.Datas item, boolean isScrolling) {
                holder.setImage(R.id.item_one_stop_go_img, item.getImageUrl());
                holder.setText(R.id.item_one_stop_go_name, item.getProName());
                // Price with two decimals and its unit: for example, 3.5 and kg give ¥3.50/kg.
                holder.setText(R.id.item_one_stop_go_price, String.format("¥%.2f/%s", item.getUnitPrice(), item.getUnitName()));
                holder.setText(R.id.item_one_stop_go_sales, "成交量:" + item.getTradeTotal() + "笔");
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row comes before the first product.
                OneShopGoDatas.Datas item = products.get(position - 1);
                Bundle bundle = new Bundle();
                // The row's product and SKU IDs are passed to ProductDetailsActivity.
                bundle.putInt(ProductDetailsActivity.PRODUCT_ID_EXTRA, item.getProID());
                bundle.putInt(ProductDetailsActivity.SKU_ID_EXTRA, item.getSkuId());
                openActivity(ProductDetailsActivity.class, bundle);
            }
        });
        listView.setOnListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
                // Goes back to the first page, so the reply replaces the list.
                presenter.resetPageIndex();
                presenter.loadProducts();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page first, so the reply is appended.
                presenter.nextPage();
                presenter.loadProducts();
            }
        });
        // The keyword must reach the presenter before the first load.
        presenter.setKeyword(keyword);
        showLoadingMessage("加载中");
        presenter.loadProducts();
    }

    /**
     * Page 1 replaces the list, a later page is added to it.
     */
    @Override
    public void onOneShopGoDataLoaded(OneShopGoDatas data) {
        hideLoading();
        OneShopGoDatas.ListDatas page = data.getListDatas();
        // Only a first page clears the list and ends the pull.
        if (presenter.isFirstPage()) {
            products.clear();
            listView.resetState();
        }
        products.addAll(page.getDatas());
        adapter.notifyDataSetChanged();
        // The empty text shows only when the merged list holds no product.
        emptyText.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        // Example with page size 20 and a total of 45: after page 2, 40 < 45 gives state 1 and
        // more can load; after page 3, 60 ≥ 45 gives state 3.
        listView.setLoadState(presenter.getPageIndex() * presenter.getPageSize() < page.getDataCount() ? 1 : 3);
    }

    @Override
    public void onKeywordResult(String keyword) {
        // Stores the keyword the presenter reports.
        this.keyword = keyword;
    }

    @Override
    public void onOneShopStatus(int flag) {
    }

    @Override
    public void onFailureMessage(String msg) {
        showToast(msg);
    }
}
