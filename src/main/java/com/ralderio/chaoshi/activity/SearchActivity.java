/*
 * Hosts a search screen that shows hot keywords, recent search history and live suggestions, and
 * sends a chosen keyword on to OneStopGoActivity in the bundle under EXTRA_KEYWORD. The inherited
 * presenter loads, saves and clears history, which arrives through onHistoryLoaded. The
 * FilterPresenter fetches hot and suggested keywords, which arrive through showHotKeywords and
 * showSuggestKeywords. searchType picks the branch everywhere: for 0 a picked keyword is saved to
 * history before OneStopGoActivity opens, and keyword requests pass 2 as their last argument, or 3
 * for type 1. The search bar's focus and text decide which of the hot keyword, suggestion and
 * history areas is visible.
 */
package com.ralderio.chaoshi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.HistoryData;
import com.ralderio.chaoshi.entity.KeywordsPageDataData;
import com.ralderio.chaoshi.entity.ProductListPageData;
import com.ralderio.chaoshi.entity.ShopInfoData;
import com.ralderio.chaoshi.entity.ShopListPageData;
import com.ralderio.chaoshi.entity.ShopMBNameData;
import com.ralderio.chaoshi.entity.ShopProductListPageData;
import com.ralderio.chaoshi.view.FlowView;

import util.ToastUtil;

import presenters.ProductFilterReporter;

import app.presenter.impl.FilterPresenter;

import app.view.ProductListView;

import titlebar.SearchBar;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends HistoryActivity implements ProductListView {

	/**
	 * Bundle key for the picked keyword; every pick path writes it before opening
	 * OneStopGoActivity.
	 */
	public static final String EXTRA_KEYWORD = "keyword";
	SearchBar searchBar;
	ProductFilterReporter searchPresenter;

	BaseListAdapter suggestAdapter;
	BaseListAdapter hotKeywordAdapter;
	String[] hintKeywords;

	ListView historyListView;
	FlowView hotKeywordFlow;
	LinearLayout historyLayout;
	ListView suggestListView;

	View hotKeywordContent;
	View historyContent;

	/**
	 * Starts at 0; only the values 0 and 1 have branches, and in mode 1 a picked keyword opens
	 * nothing.
	 */
	int searchType = 0;

	List<HistoryData> historyList;

	/**
	 * Maximum number of history rows asked for on each load, and also the starting capacity of
	 * historyList.
	 */
	int historyLimit = 10;

	/**
	 * Each return to the screen clears the search box, drops input focus and reloads hot keywords
	 * and history for the current mode, so text typed before leaving is not kept.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		switch (searchType) {
		case 0:
			searchBar.setKeyword("");
			searchPresenter.loadHotKeywords(1, 10, "", 2);
			presenter.loadHistory(historyLimit);
			searchBar.setInputFocus(false);
			break;
		case 1:
			searchBar.setKeyword("");
			searchPresenter.loadHotKeywords(1, 10, "", 3);
			presenter.loadShopHistory(historyLimit);
			searchBar.setInputFocus(false);
			break;
		}
	}

	BaseListAdapter<HistoryData> historyAdapter;

	@Override
	public void initPresenters() {
		super.initPresenters();
		// Replaced on every call, including the one from onSearch; refreshHistory then builds a
		// new adapter over whichever list is current.
		historyList = new ArrayList<HistoryData>(historyLimit);
		findViewById(R.id.search_clear_history).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only mode 0 clears anything; the reload right after lets the list refresh from
				// the cleared store.
				switch (searchType) {
				case 0:
					presenter.clearHistory();
					presenter.loadHistory(historyLimit);

					break;
				}
			}
		});

		// This runs again on each search, because onSearch calls initPresenters, so the head view
		// and margins are set anew each time.
		hotKeywordFlow.setHead(inflateLayout(R.layout.hot_search_head));
		hotKeywordFlow.setItemMargins(10, 5, 10, 5);
		presenter.loadHistory(historyLimit);

		// Suggestions stay hidden until onSearchChange sees a non-empty keyword while the box has
		// focus.
		suggestListView.setVisibility(View.GONE);
		historyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position indexes historyList, the list the current history adapter was built
				// over.
				getBundle().putString(EXTRA_KEYWORD, historyList.get(position).getKeyWord());
				searchBar.setInputFocus(false);

				switch (searchType) {
				case 0:
					// The picked entry is saved with the current time before the next screen
					// opens.
					HistoryData historyData = new HistoryData(1, historyList.get(position).getKeyWord(), System
							.currentTimeMillis(), true);
					presenter.saveHistory(historyData);

					openActivity(OneStopGoActivity.class, getBundle());
					break;
				case 1:
					break;
				}

			}
		});
		// Same per-mode request as onResume: last argument 2 for mode 0, 3 for mode 1.
		if (searchType == 0) {
			searchPresenter.loadHotKeywords(1, 10, "", 2);
		} else if (searchType == 1) {
			searchPresenter.loadHotKeywords(1, 10, "", 3);
		}
	}

	@Override
	public void createPresenters() {
		super.createPresenters();
		// Built after super.createPresenters(), so the inherited history presenter exists
		// alongside it.
		searchPresenter = new FilterPresenter(this);
	}

	@Override
	public void initTitleBar() {

		searchBar = new SearchBar(activity, hintKeywords);
		searchBar.showBackButton();
		searchBar.build();

		searchBar.setHint("输入商品关键字进行搜索");

		searchBar.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

			@Override
			public void onSearch(final String keyword) {
				// A search first restores the hot keyword area, reruns initPresenters to reload
				// history and hot keywords, and empties the box; the keyword itself comes from the
				// callback argument.
				hotKeywordContent.setVisibility(View.VISIBLE);
				initPresenters();
				searchBar.setKeyword("");

				// Written even when the keyword turns out empty, since the emptiness check comes
				// after it.
				getBundle().putString(EXTRA_KEYWORD, keyword);

				// Example: "" goes to the toast below, while "  " passes here but fails the trim
				// check in mode 0.
				if (!TextUtils.isEmpty(keyword)) {
					switch (searchType) {
					case 0:
						HistoryData historyData = new HistoryData(1, keyword, System.currentTimeMillis(), true);
						// A keyword made only of spaces is neither recorded nor searched.
						if (!TextUtils.isEmpty(keyword.trim())) {
							presenter.saveHistory(historyData);
							openActivity(OneStopGoActivity.class, getBundle());
						} else {
							showToast("搜索的关键字不允许为空");
						}

						break;
					case 1:
						break;
					// Any mode other than 0 or 1 opens the next screen without saving history and
					// without the blank check.
					default:
						openActivity(OneStopGoActivity.class, getBundle());
					}
				} else {
					ToastUtil.show(activity, "搜索内容不允许为空！");
				}

			}
		});
		searchBar.setOnSearchChangeListener(new SearchBar.OnSearchChangeListener() {

			@Override
			public void onSearchChange(String keyword, boolean hasFocus) {
				// Focus with text shows only suggestions, focus without text hides both hot
				// keywords and suggestions, and losing focus brings hot keywords back while
				// leaving suggestions as they were.
				if (hasFocus) {
					if (hotKeywordContent.getVisibility() == View.VISIBLE) {
						hotKeywordContent.setVisibility(View.GONE);
					}
					if (suggestListView.getVisibility() == View.VISIBLE) {
						suggestListView.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(keyword)) {
						// Shown at once with the previous rows until showSuggestKeywords refills
						// them.
						suggestListView.setVisibility(View.VISIBLE);
						switch (searchType) {
						case 0:

							searchPresenter.loadSuggestKeywords(1, 10, keyword, 2);
							break;
						case 1:

							searchPresenter.loadSuggestKeywords(1, 10, keyword, 3);
							break;
						}

					} else {
						suggestListView.setVisibility(View.GONE);

					}

				} else {
					if (hotKeywordContent.getVisibility() == View.GONE) {
						hotKeywordContent.setVisibility(View.VISIBLE);

					}
				}

			}
		});
		setTitleBar(searchBar);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		setContentLayout(R.layout.search);
		historyListView = findViewById(R.id.search_history);
		hotKeywordFlow = findViewById(R.id.search_hot_keyword);
		hotKeywordContent = findViewById(R.id.search_hot_keyword_content);
		historyLayout = findViewById(R.id.search_history_view);
		suggestListView = findViewById(R.id.search_keyword_mate);
		historyContent = findViewById(R.id.search_history_content);

	}

	// 返回键回到主界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it starts MainTabActivity and returns true, so the default back
		// handling does not run; every other key goes to the superclass.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onExtraResult(int code, String message) {

	}

	@Override
	public void showProductList(ProductListPageData productListPageData) {

	}

	/**
	 * The suggestion adapter's list and the hot keyword adapter's list. Each show call clears and
	 * refills its own, so a hot keyword response arriving after the suggestions leaves the
	 * suggestion rows and their taps as they are.
	 */
	List<KeywordsPageDataData.Datas> keywordDatas = new ArrayList<KeywordsPageDataData.Datas>();
	List<KeywordsPageDataData.Datas> hotKeywordDatas = new ArrayList<KeywordsPageDataData.Datas>();

	@Override
	public void showHotKeywords(KeywordsPageDataData keywordsPageDataData) {

		// Clearing before addAll keeps the list to just the latest response.
		hotKeywordDatas.clear();
		hotKeywordDatas.addAll(keywordsPageDataData.getSearchPageData().getDatas());
		// A new adapter is built and set on every response; a tapped row saves history and opens
		// OneStopGoActivity in mode 0 and does nothing in other modes.
		hotKeywordAdapter = new BaseListAdapter<KeywordsPageDataData.Datas>(activity, hotKeywordDatas, R.layout.item_hot_search_key) {

			@Override
			public void convert(ViewHolder holder, final KeywordsPageDataData.Datas item, boolean isScrolling) {

				holder.setText(R.id.search_hot_key, item.getKeyword());
				holder.getView(R.id.search_hot_key).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								searchBar.setInputFocus(false);
								getBundle().putString(EXTRA_KEYWORD,  item.getKeyword());
								switch (searchType) {
								case 0:
									HistoryData historyData = new HistoryData(1,  item.getKeyword(), System
											.currentTimeMillis(), true);
									presenter.saveHistory(historyData);

									openActivity(OneStopGoActivity.class, getBundle());
									break;
								}

							}
						});
			}
		};
		hotKeywordFlow.setAdapter(hotKeywordAdapter);
	}

	@Override
	public void showSuggestKeywords(KeywordsPageDataData keywordsPageDataData) {

		keywordDatas.clear();
		keywordDatas.addAll(keywordsPageDataData.getSearchPageData().getDatas());
		// The adapter and click listener are created only on the first response. Later responses
		// only refill keywordDatas and invalidate the view.
		if (suggestAdapter == null) {
			suggestAdapter = new BaseListAdapter<KeywordsPageDataData.Datas>(activity, keywordDatas, R.layout.item_search_history) {

				@Override
				public void convert(ViewHolder holder, final KeywordsPageDataData.Datas item,
						boolean isScrolling) {

					holder.setText(R.id.keyword, item.getKeyword());
				}
			};
			suggestListView.setAdapter(suggestAdapter);

			suggestListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// position indexes keywordDatas, which only suggestion responses refill.
					getBundle().putString(EXTRA_KEYWORD, keywordDatas.get(position).getKeyword());
					searchBar.setInputFocus(false);

					switch (searchType) {
					case 0:
						HistoryData historyData = new HistoryData(1,
								keywordDatas.get(position).getKeyword(), System.currentTimeMillis(),
								true);
						presenter.saveHistory(historyData);

						openActivity(OneStopGoActivity.class, getBundle());
						break;
					case 1:
						break;
					}

				}
			});
		} else {
			suggestAdapter.notifyDataSetInvalidated();
		}

	}

	/**
	 * Builds a fresh adapter over historyList whenever it has rows and shows the history area; an
	 * empty or null list hides the area and keeps whatever adapter the list view already had.
	 */
	void refreshHistory() {
		if (historyList != null && historyList.size() > 0) {
			historyContent.setVisibility(View.VISIBLE);
			historyAdapter = new BaseListAdapter<HistoryData>(activity, historyList, R.layout.item_search_history) {

				@Override
				public void convert(ViewHolder holder, final HistoryData item, boolean isScrolling) {

					holder.setText(R.id.keyword, item.getKeyWord());
				}
			};
			historyListView.setAdapter(historyAdapter);
		} else {
			historyContent.setVisibility(View.GONE);
		}

	}

	@Override
	public void onHistoryLoaded(List<HistoryData> histories) {
		super.onHistoryLoaded(histories);
		// The guard below relies on historyListView getting an adapter only in refreshHistory,
		// which sets historyAdapter at the same time, so historyAdapter is non-null whenever it is
		// notified.
		historyList.clear();
		if (historyListView.getAdapter() != null) {
			historyAdapter.notifyDataSetChanged();
		}
		// Example: a load of 3 entries after one of 5 leaves historyList with exactly those 3, and
		// refreshHistory then rebuilds the adapter over them.
		historyList.addAll(histories);
		refreshHistory();
	}

	@Override
	public void showShopList(ShopListPageData shopListPageData) {

	}

	@Override
	public void showShopProducts(ShopProductListPageData shopProductListPageData) {

	}

	@Override
	public void showShopName(ShopMBNameData shopMBNameData) {

	}

	@Override
	public void showShopInfo(ShopInfoData shopInfoData) {

	}
}
