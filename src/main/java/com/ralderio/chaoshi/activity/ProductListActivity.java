/*
 * Shows a product search result as a pull-to-refresh list or grid that can be sorted, filtered and
 * paged. initView reads the keyword and fromType extras and wires the filter panel, initPresenters
 * builds the sort controllers and the DetailedCounter loader and starts the first load, and every
 * page request ends in requestProducts, which passes the loader's fields to filterPresenter. The
 * presenter answers through showProductList, which fills the products list that both adapters
 * share. loadMode tells that callback whether a page replaces the rows (0) or is appended (1), and
 * lastSortType and sortType let applySort decide whether a sort tap needs a new query.
 */
package com.ralderio.chaoshi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zds.frame.view.PullGridView;
import com.zds.frame.view.PullListView;
import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.FrequentlyPurchaseBilListData;
import com.ralderio.chaoshi.entity.HistoryData;
import com.ralderio.chaoshi.entity.KeywordsPageDataData;
import com.ralderio.chaoshi.entity.ProductListPageData;
import com.ralderio.chaoshi.entity.ShopInfoData;
import com.ralderio.chaoshi.entity.ShopListPageData;
import com.ralderio.chaoshi.entity.ShopMBNameData;
import com.ralderio.chaoshi.entity.ShopProductListPageData;
import com.ralderio.chaoshi.view.CityView;

import util.ToastUtil;

import app.assessment.GoodsFragment;

import app.presenter.impl.FilterPresenter;
import app.presenter.impl.ManifestPresenterImpl;

import presenter.ManifestPresenter;
import presenters.ProductFilterReporter;

import app.view.ManifestView;
import app.view.ProductListView;

import titlebar.SearchBar;
import widget.TitleBar;

import listener.ListViewListener;

import app.counter.impl.DetailedCounter;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import app.widget.timer.AreaCache;
import app.widget.timer.ViewUtil;

import order.SortController;

import sort.AscendingSortTab;
import sort.PriceSortView;
import sort.DescendingSortTab;
import sort.SalesSortView;

import frame.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: ProductListActivity
 * Function: 商品列表页面
 *
 */
public class ProductListActivity extends HistoryActivity implements OnClickListener, ProductListView,ManifestView {

	/**
	 * Only one of the two views is visible at a time, chosen by isGridMode, and both get the same
	 * scroll listener.
	 */
	private PullListView listView;
	private PullGridView gridView;

	/**
	 * Both adapters are created lazily on the first non-empty result and wrap the same products
	 * list, so a change to products shows in whichever view is visible after a notify.
	 */
	private BaseListAdapter<ProductListPageData.Datas> listAdapter;
	private BaseListAdapter<ProductListPageData.Datas> gridAdapter;

	private boolean canLoadMore = true;
	/**
	 * False shows the list view and true the grid view. Item clicks, notifies and load-state
	 * updates all branch on it.
	 */
	private boolean isGridMode = false;

	private LinearLayout synthesizeLayout;
	private LinearLayout salesLayout;
	private LinearLayout priceLayout;
	private LinearLayout viewModeLayout;

	private ImageView salesImage;
	private ImageView priceImage;
	private ImageView viewModeImage;

	private TextView synthesizeText;
	private TextView salesText;
	private TextView priceText;
	private TextView viewModeText;

	private TextView submitText;
	private TextView clearText;
	private CheckBox allCheckBox;
	private CheckBox integrityCheckBox;
	private CheckBox securityCheckBox;

	public static final String FROM_EXTRA = "from";
	/**
	 * Read from the FROM_EXTRA extra in initView. The value 3 builds a plain TitleBar with the
	 * keyword as its title instead of an editable SearchBar.
	 */
	private int fromType = 0;

	private ViewGroup filterPanel;
	private CheckBox straightOriginCheckBox;
	private CityView originView;
	private EditText startPriceEdit;
	private EditText endPriceEdit;

	private CheckBox authCheckBox;
	private CheckBox cstTransportCheckBox;

	private DetailedCounter productListLoader;
	private ListViewListener loadListener;
	private SortController salesSortController;
	private SortController priceSortController;
	private OnItemClickListener itemClickListener;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	GoodsFragment goodsFragment;

	/**
	 * Holds the sort applied by the last query: 0, 1 or 3, the same codes as sortType. A search
	 * sets it to -1 so that applySort's case 0 reloads even though the sort stays the same.
	 */
	int lastSortType = 0;
	int sortType = 0;
	/**
	 * 0 makes showProductList replace the rows and scroll to the top, and 1 makes it append the
	 * page. It is set just before each loader call.
	 */
	private int loadMode = 0;
	/**
	 * Total result count from the last response, which onLoadMore compares against the rows
	 * already requested.
	 */
	private int totalCount;

	private String[] searchHints;
	/**
	 * This list is the one instance both adapters hold, so it is only cleared and refilled, never
	 * replaced.
	 */
	private List<ProductListPageData.Datas> products = new ArrayList<>();

	private SearchBar searchPanel;

	private TitleBar shopSearchPanel;

	private String keyword;

	@Override
	public void initTitleBar() {
		// Any fromType other than 3 gets the editable search bar with search, focus and
		// filter-button listeners. Type 3 gets only a title and the filter button.
		if(fromType != 3){
			searchPanel = new SearchBar(context, searchHints);
			searchPanel.build();
			
			searchPanel.setItem(1, searchPanel.getNormalIcon());
			searchPanel.setHint("请输入搜索内容");
			if(TextUtils.isEmpty(keyword)){
				// With no keyword extra the bar shows "全部", while the loader keyword stays null
				// until a search is made.
				searchPanel.setKeyword("全部");
			}else{
				searchPanel.setKeyword(keyword);
			}
			setTitleBar(searchPanel);
			searchPanel.setOnSearchListener(new SearchBar.OnSearchListener() {

				@Override
				public void onSearch(String keyword) {
					// A new search resets the on-screen filter widgets and the loader's filters,
					// saves the keyword to history with type 2, and sets the sort back to the
					// default before reloading.
					if (!TextUtils.isEmpty(keyword)) {
						ProductListActivity.this.keyword = keyword;
						integrityCheckBox.setChecked(false);
						securityCheckBox.setChecked(false);
						originView.resetSelection();
						startPriceEdit.setText("0");
						endPriceEdit.setText("0");

						productListLoader.resetFilters();
						productListLoader.setKeyword(keyword);

						searchPanel.setKeyword(keyword);

						HistoryData historyData = new HistoryData(2, ProductListActivity.this.keyword, System.currentTimeMillis(), false);
						presenter.saveHistory(historyData);

						// Puts the sales or price sort control back to state 0 so its arrow does
						// not stay marked once the sort falls back to the default.
						if (lastSortType == 1) {
							salesSortController.setState(0);
						} else if (lastSortType == 3) {
							priceSortController.setState(0);
						}
						// With lastSortType -1 and sortType 0, applySort takes its first branch
						// and calls loadFirstPage, which is what runs the new search.
						lastSortType = -1;

						sortType = 0;

						if (products != null && products.size() > 0) {
							products.clear();
							if (isGridMode) {
								gridAdapter.notifyDataSetInvalidated();
							} else {
								listAdapter.notifyDataSetInvalidated();
							}
						}
						applySort();
						searchPanel.setItem(1, searchPanel.getNormalIcon());
						filterPanel.setVisibility(View.GONE);
					} else {
						ToastUtil.show(context, "搜索内容不能为空！");
					}
				}

			});

			searchPanel.setOnSearchChangeListener(new SearchBar.OnSearchChangeListener() {

				@Override
				public void onSearchChange(String keyword, boolean isHasFocus) {
					// Closes an open filter panel once the search field gains focus, so the
					// keyboard and the panel are not shown together.
					if (isHasFocus && filterPanel.getVisibility() == View.VISIBLE) {
						toggleFilterPanel();
					}
				}
			});

			searchPanel.setRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchPanel.hideKeyboard();
					toggleFilterPanel();
				}
			});
		}else{
			shopSearchPanel = new TitleBar(context);
			if(TextUtils.isEmpty(keyword)){
				shopSearchPanel.setTitle("全部");
			}else{
				shopSearchPanel.setTitle(keyword);
			}
			shopSearchPanel.build();
			shopSearchPanel.setItem(1, shopSearchPanel.getNormalIcon());
			setTitleBar(shopSearchPanel);
			shopSearchPanel.setRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleFilterPanel();
				}
			});
		}

	}

	private BaseTitleBar currentPanel() {
		// Returns whichever of the two bars initTitleBar built for this fromType. Only one of
		// them is ever non-null.
		return fromType != 3 ? searchPanel : shopSearchPanel;
	}

	@Override
	public void initData() {
		// The fragment is added hidden over the goods_content area. showProductList shows it when
		// a query returns no products and hides it again otherwise.
		goodsFragment = new GoodsFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.goods_content, goodsFragment);
		fragmentTransaction.hide(goodsFragment);
		if (!goodsFragment.isAdded()) {
			fragmentTransaction.commit();
		}
	}

	@Override
	public void initView() {

		// The keyword and fromType must be read here, because initTitleBar and the first load
		// depend on them.
		keyword = getExtras().getString("keyword");
		fromType = getExtras().getInt(FROM_EXTRA);

		setContentLayout(R.layout.goods_list);

		filterPanel = findViewById(R.id.goods_list_fcontent);
		allCheckBox = findViewById(R.id.goods_list_fall);
		integrityCheckBox = findViewById(R.id.goods_list_fintegrity);
		securityCheckBox = findViewById(R.id.goods_list_fsecurity);
		straightOriginCheckBox = findViewById(R.id.goods_list_forigin_straight);
		originView = findViewById(R.id.goods_list_forigin);
		startPriceEdit = findViewById(R.id.goods_list_fstart_price);
		endPriceEdit = findViewById(R.id.goods_list_fend_price);
		submitText = findViewById(R.id.goods_list_fsubmit);
		clearText = findViewById(R.id.goods_list_fclear);
		authCheckBox = findViewById(R.id.goods_list_fauthProduct);
		cstTransportCheckBox = findViewById(R.id.goods_list_fCSTTransport);

		listView = findViewById(R.id.goods_listview);
		gridView = findViewById(R.id.goods_gridview);

		synthesizeLayout = findViewById(R.id.goods_synthesize);
		salesLayout = findViewById(R.id.goods_sales);
		priceLayout = findViewById(R.id.goods_price);
		viewModeLayout = findViewById(R.id.goods_big_img_or_list);

		salesImage = findViewById(R.id.goods_sales_img);
		priceImage = findViewById(R.id.goods_price_img);
		viewModeImage = findViewById(R.id.goods_big_img_or_list_img);

		synthesizeText = findViewById(R.id.goods_synthesize_text);
		salesText = findViewById(R.id.goods_sales_text);
		priceText = findViewById(R.id.goods_price_text);
		viewModeText = findViewById(R.id.goods_big_img_or_list_text);

		synthesizeLayout.setBackgroundColor(getResources().getColor(R.color.white));
		synthesizeText.setTextColor(getResources().getColor(R.color.colorff690e));

		originView.setAreaList(AreaCache.getProvinces());


		// A tap on the panel's own background closes it, as the filter button does.
		filterPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFilterPanel();
			}
		});

		// The "all" and "origin" boxes are hidden, so only the integrity and security boxes can be
		// chosen in this screen.
		allCheckBox.setVisibility(View.GONE);
		integrityCheckBox.setVisibility(View.VISIBLE);
		securityCheckBox.setVisibility(View.VISIBLE);
		straightOriginCheckBox.setVisibility(View.GONE);

		integrityCheckBox.setChecked(false);
		securityCheckBox.setChecked(false);

		submitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 区code */
				productListLoader.setAreaId(originView.getLastArea() != null ? originView.getLastArea().getPCAID() : 0);

				// The integrity box takes precedence: when both boxes are checked, only setIntegrityFilter
				// is applied. The security box counts only when integrity is off, and with neither
				// box checked the flags are cleared.
				if (integrityCheckBox.isChecked()) {
					productListLoader.setIntegrityFilter();
				} else if (!integrityCheckBox.isChecked() && securityCheckBox.isChecked()) {
					productListLoader.setSecurityFilter();
				} else if (!integrityCheckBox.isChecked() && !securityCheckBox.isChecked()) {
					productListLoader.clearFilterType();
				} else {
					productListLoader.clearFilterType();
					ToastUtil.show(context, "错误的筛选条件");
				}

				/* 价格 */
				float priceStart = 0;
				float priceEnd = 0;

				if (!TextUtils.isEmpty(startPriceEdit.getText().toString().trim()) || !TextUtils.isEmpty(endPriceEdit.getText().toString().trim())) {
					// Empty start with an end gives [0, end]. A start with an empty end uses
					// 2.1474835E9F as the upper bound. Both fields empty leave the range at 0 to
					// 0. A price that is not a number (such as a lone ".") is refused and the
					// panel stays open.
					try {
						if (TextUtils.isEmpty(startPriceEdit.getText().toString().trim()) && !TextUtils.isEmpty(endPriceEdit.getText().toString().trim())) {
							priceEnd = Float.parseFloat(endPriceEdit.getText().toString().trim());
						} else if (!TextUtils.isEmpty(startPriceEdit.getText().toString().trim()) && TextUtils.isEmpty(endPriceEdit.getText().toString().trim())) {
							priceStart = Float.parseFloat(startPriceEdit.getText().toString().trim());
							priceEnd = 2.1474835E9F;
						} else {
							priceStart = Float.parseFloat(startPriceEdit.getText().toString().trim());
							priceEnd = Float.parseFloat(endPriceEdit.getText().toString().trim());
						}
					} catch (NumberFormatException e) {
						ToastUtil.show(context, "错误的筛选条件");
						return;
					}
				}

				// If the range is reversed, as with a start of 50 and an end of 10, the second
				// branch swaps the two fields to 10 and 50 and sends min 10, max 50. Both branches
				// then clear the rows and load the first page.
				if (priceStart <= priceEnd) {
					productListLoader.setMinPrice(priceStart);
					productListLoader.setMaxPrice(priceEnd);

					loadMode = 0;
					if (products != null && products.size() > 0) {
						products.clear();
						if (isGridMode) {
							gridAdapter.notifyDataSetInvalidated();
						} else {
							listAdapter.notifyDataSetInvalidated();
						}
					}
					productListLoader.loadFirstPage();
					showLoadingMessage("加载中");
					toggleFilterPanel();
				} else {
					// The swapped values are written back cast to int, so 12.5 shows as "12" in
					// the field while the loader keeps 12.5.
					endPriceEdit.setText("" + (int) priceStart);
					startPriceEdit.setText("" + (int) priceEnd);

					productListLoader.setMinPrice(priceEnd);
					productListLoader.setMaxPrice(priceStart);

					loadMode = 0;
					if (products != null && products.size() > 0) {
						products.clear();
						if (isGridMode) {
							gridAdapter.notifyDataSetInvalidated();
						} else {
							listAdapter.notifyDataSetInvalidated();
						}
					}
					productListLoader.loadFirstPage();
					showLoadingMessage("加载中");
					toggleFilterPanel();
				}
			}
		});

		// The auth and transport switches write to the loader as soon as they change, with no
		// reload. They apply to the next request, such as a submit or a pull.
		authCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					productListLoader.setAuthProduct(1);
				else
					productListLoader.setAuthProduct(0);
			}
		});

		cstTransportCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					productListLoader.setCstTransport(1);
				else
					productListLoader.setCstTransport(0);
			}
		});

		clearText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the widgets are cleared here. Unchecking the auth and transport boxes fires
				// their listeners and resets those loader flags, but the area, filter type and
				// price range in the loader stay as they were until the next submit.
				integrityCheckBox.setChecked(false);
				securityCheckBox.setChecked(false);
				originView.resetSelection();
				startPriceEdit.setText("");
				endPriceEdit.setText("");
				authCheckBox.setChecked(false);
				cstTransportCheckBox.setChecked(false);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Sort codes are 0 for the default, 1 for sales and 3 for price. The keyboard is hidden
		// only when the bar is a SearchBar, because shopSearchPanel has no keyboard.
		switch (v.getId()) {
		case R.id.goods_synthesize:
			if (currentPanel() instanceof SearchBar) {
				searchPanel.hideKeyboard();
			}
			sortType = 0;
			applySort();
			break;
		case R.id.goods_sales:
			if (currentPanel() instanceof SearchBar) {
				searchPanel.hideKeyboard();
			}
			sortType = 1;
			applySort();
			break;
		case R.id.goods_price:
			if (currentPanel() instanceof SearchBar) {
				searchPanel.hideKeyboard();
			}
			sortType = 3;
			applySort();
			break;
		case R.id.goods_big_img_or_list:
			if (currentPanel() instanceof SearchBar) {
				searchPanel.hideKeyboard();
			}
			toggleGridMode();
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads only when the selection changes, apart from price. Tapping the default or sales sort
	 * a second time sets lastSortType again without a query, and tapping price a second time moves
	 * its controller to state 1 and queries again.
	 */
	private void applySort() {

		switch (sortType) {
		case 0:
			synthesizeLayout.setBackgroundColor(getResources().getColor(R.color.white));
			synthesizeText.setTextColor(getResources().getColor(R.color.colorff690e));
			// -1 comes only from a new search. Here the default sort is reapplied and the first
			// page is loaded without any control to reset.
			if (lastSortType == -1) {
				showLoadingMessage("加载中");
				loadMode = 0;
				productListLoader.setSortDefault();
				productListLoader.loadFirstPage();
			} else if (lastSortType == 1) {
				showLoadingMessage("加载中");
				loadMode = 0;
				productListLoader.setSortDefault();
				productListLoader.loadFirstPage();
				salesSortController.setState(0);
			} else if (lastSortType == 3) {
				showLoadingMessage("加载中");
				loadMode = 0;
				productListLoader.setSortDefault();
				productListLoader.loadFirstPage();
				priceSortController.setState(0);
			}

			lastSortType = 0;
			break;
		case 1:
			// Coming from the default sort, the default tab is greyed out before sales sorting
			// starts. Coming from price, both sort controls go back to state 0.
			if (lastSortType == 0) {
				synthesizeLayout.setBackgroundColor(getResources().getColor(R.color.colore7));
				synthesizeText.setTextColor(getResources().getColor(R.color.text_color666));
				showLoadingMessage("加载中");
				loadMode = 0;
				productListLoader.setSortSales();
				productListLoader.loadFirstPage();
				salesSortController.setState(0);
			} else if (lastSortType == 3) {
				showLoadingMessage("加载中");
				loadMode = 0;
				productListLoader.setSortSales();
				productListLoader.loadFirstPage();
				salesSortController.setState(0);
				priceSortController.setState(0);
			}
			lastSortType = 1;
			break;
		case 3:
			// On the first price tap the controller starts from state 0. A repeated tap sets state
			// 1, and loadPriceSort then reads the controller's state to choose rising or falling.
			if (lastSortType == 0) {
				synthesizeLayout.setBackgroundColor(getResources().getColor(R.color.colore7));
				synthesizeText.setTextColor(getResources().getColor(R.color.text_color666));
				priceSortController.setState(0);
				loadPriceSort();
			} else if (lastSortType == 1) {
				salesSortController.setState(0);
				priceSortController.setState(0);
				loadPriceSort();
			} else if (lastSortType == 3) {
				priceSortController.setState(1);
				loadPriceSort();
			}
			lastSortType = 3;
			break;
		default:
			break;
		}
	}

	@Override
	public void initPresenters() {
		super.initPresenters();

		// Each controller drives one sort tab's icon, text and background through the view object
		// bound to it. init must follow bindView.
		salesSortController = new SortController();
		priceSortController = new SortController();

		SalesSortView salesView = new SalesSortView(salesImage, salesText, salesLayout);
		PriceSortView priceView = new PriceSortView(priceImage, priceText, priceLayout);

		salesSortController.bindView(salesView);
		priceSortController.bindView(priceView);

		salesSortController.init();
		priceSortController.init();

		// Every page request from the loader goes through requestProducts, so the query always uses
		// the loader's current fields.
		productListLoader = new DetailedCounter() {
			@Override
			public void onStep() {
				requestProducts();
			}

			@Override
			public void onFinish() {
			}
		};
		loadListener = new ListViewListener() {
			@Override
			public void onRefresh() {
				// canLoadMore serializes pull requests. It is cleared before each refresh or
				// load-more, and set again only when a page arrives in showProductList or when
				// no further page exists. A second pull while a request is pending only shows the
				// "too frequent" toast.
				if (canLoadMore) {
					canLoadMore = false;
					if (isGridMode) {
						gridView.setLoadState(1);
					} else {
						listView.setLoadState(1);
					}
					loadMode = 0;
					productListLoader.loadFirstPage();
				} else {
					ToastUtil.show(context, "不能操作过于频繁！");
				}
			}

			@Override
			public void onLoadMore() {
				if (canLoadMore) {
					canLoadMore = false;
					loadMode = 1;
					// With a page index of 2, a page size of 10 and 25 results, 20 is below 25 and
					// the next page is fetched. With a page index of 3, 30 is not below 25, so no
					// request is made, canLoadMore goes back to true at once and the view shows
					// load state 3.
					if (productListLoader.getPageIndex() * productListLoader.getPageSize() < totalCount) {
						productListLoader.loadNextPage();
					} else {
						canLoadMore = true;
						if (isGridMode) {
							gridView.setLoadState(3);
						} else {
							listView.setLoadState(3);
						}
					}
				} else {
					ToastUtil.show(context, "不能操作过于频繁！");
				}
			}
		};

		gridView.setOnListViewListener(loadListener);
		listView.setOnListViewListener(loadListener);

		itemClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				if (isGridMode) {
					// The grid has no header row, so the position indexes products directly.
					bundle.putInt("ProductId", products.get(position).getProductId());
				} else {
					// the list view has a header row before the first product
					bundle.putInt("ProductId", products.get(position - 1).getProductId());
				}
				openActivity(ProductDetailsActivity.class, bundle);
			}
		};
		listView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemClickListener(itemClickListener);

		// The first query uses the keyword extra, which may be null, with the loader's starting
		// sort and filters.
		productListLoader.setKeyword(keyword);
		showLoadingMessage("加载中");
		productListLoader.loadFirstPage();

		synthesizeLayout.setOnClickListener(this);
		salesLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		viewModeLayout.setOnClickListener(this);
	}

	private ProductFilterReporter filterPresenter;
	ManifestPresenter purchaseBillAction;

	/**
	 * filterPresenter handles the product queries and purchaseBillAction the
	 * add-to-frequent-purchases action, and this activity is the view for both.
	 */
	@Override
	public void createPresenters() {
		super.createPresenters();
		filterPresenter = new FilterPresenter(this);
		purchaseBillAction = new ManifestPresenterImpl(this);
	}

	@Override
	public void showProductList(ProductListPageData data) {
		// Any response, empty or not, allows the next pull or load-more.
		canLoadMore = true;
		totalCount = data.getListDatas().getDataCount();

		// A first-page result resets both views, not only the visible one, so switching mode later
		// does not show a stale scroll position or load state.
		if (loadMode == 0) {
			gridView.setLoadState(1);
			gridView.setSelection(0);

			listView.setLoadState(1);
			listView.setSelection(0);

			products.clear();
			if (totalCount == 0) {
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.show(goodsFragment);
				fragmentTransaction.commit();
				goodsFragment.setEmptyTitle("没有找到该商品，");
				goodsFragment.setEmptyMessage("请更换关键字或筛选条件！");

				products.clear();
				// The adapters share products, so the views drop the rows they showed.
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
				}
				// Ends a pull-refresh that found nothing.
				listView.resetState();
				gridView.resetState();
			} else {
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(goodsFragment);
				fragmentTransaction.commit();
				products.addAll(data.getListDatas().getDatas());
				if (listAdapter == null) {
					// A row shows the title with the keyword coloured, the image, the trade count
					// and a price line such as "¥3.5元/斤" built from unitPrice and unitName. Its
					// button adds the item's SKU to the frequent-purchase list, and the result
					// comes back in onFrequentAdded or showFailure.
					listAdapter = new BaseListAdapter<ProductListPageData.Datas>(context, products, R.layout.item_goods_list) {
						@Override
						public void convert(ViewHolder holder, final ProductListPageData.Datas item, boolean isScrolling) {
							// The first occurrence of the search keyword in the title is coloured,
							// from start to start + length. A title that does not contain the keyword, or a
							// list opened without one, is shown without a highlight.
							int start = keyword == null ? -1 : item.getTitle().indexOf(keyword);
							int length = keyword == null ? 0 : keyword.length();
							SpannableStringBuilder builder = new SpannableStringBuilder(item.getTitle());
							if (start >= 0) {
								builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorff690e)), start, start + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							}
							holder.setText(R.id.item_goods_name, builder);
							holder.setImage(R.id.item_goods_img, ViewUtil.identity(item.getImageUrl()));
							holder.setText(R.id.item_goods_sales, String.valueOf(item.getTradeCount()));
							holder.setText(R.id.item_goods_price, "¥" + String.valueOf(item.getUnitPrice()) + "元/" + item.getUnitName());
							holder.getView(R.id.item_goods_add_purchase_bill).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									purchaseBillAction.addFrequentProduct(item.getSkuId());
								}
							});
						}
					};
					// The adapter is attached here only if this view is showing. The hidden view
					// gets its adapter from showListMode or showGridMode when the mode changes.
					if (listView.getVisibility() == View.VISIBLE) {
						listView.setAdapter(listAdapter);
					}
				}
				if (gridAdapter == null) {
					gridAdapter = new BaseListAdapter<ProductListPageData.Datas>(context, products, R.layout.item_goods_grid) {
						@Override
						public void convert(ViewHolder holder, final ProductListPageData.Datas item, boolean isScrolling) {

							int start = keyword == null ? -1 : item.getTitle().indexOf(keyword);
							int length = keyword == null ? 0 : keyword.length();
							SpannableStringBuilder builder = new SpannableStringBuilder(item.getTitle());
							if (start >= 0) {
								builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorff690e)), start, start + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							}
							holder.setText(R.id.item_goods_grid_name, builder);
							holder.setImage(R.id.item_goods_grid_img, ViewUtil.identity(item.getImageUrl()));

							// Worked example: a trade count of 12 gives "成交量:12笔", with labelEnd = 4,
							// unitStart = 6 and unitLength = 1. The label [0,4) and the unit [6,7) get the light
							// colour, and the number [4,6) gets the darker one.
							String sales = "成交量:" + String.valueOf(item.getTradeCount() + "笔");
							int labelEnd = sales.indexOf("成交量:") + "成交量:".length();
							int unitStart = sales.indexOf("笔");
							int unitLength = "笔".length();
							SpannableStringBuilder salesBuilder = new SpannableStringBuilder(sales);
							salesBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorccc)), 0, labelEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							salesBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color666)), labelEnd, unitStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							salesBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorccc)), unitStart, unitStart + unitLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							holder.setText(R.id.item_goods_grid_sales, salesBuilder);
							holder.setText(R.id.item_goods_grid_price, "¥" + String.valueOf(item.getUnitPrice()) + "元/" + item.getUnitName());
							holder.getView(R.id.item_goods_grid_add_purchase_bill).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									purchaseBillAction.addFrequentProduct(item.getSkuId());
								}
							});
						}
					};
					if (gridView.getVisibility() == View.VISIBLE) {
						gridView.setAdapter(gridAdapter);
					}
				}
				// Hides the inactive view and ends the pull state on the active one. The
				// invalidate makes it redraw from the refilled products.
				if (isGridMode) {
					listView.setVisibility(View.GONE);
					gridView.resetState();
					gridAdapter.notifyDataSetInvalidated();
				} else {
					gridView.setVisibility(View.GONE);
					listView.resetState();
					listAdapter.notifyDataSetInvalidated();
				}
			}
		} else if (loadMode == 1) {
			// A page for load-more is appended after the rows already shown. It relies on both
			// adapters existing from an earlier first-page result.
			products.addAll(data.getListDatas().getDatas());
			if (isGridMode) {
				gridView.setLoadState(1);
				gridAdapter.notifyDataSetChanged();
			} else {
				listView.setLoadState(1);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The presenter receives the full query on every call: paging, keyword, sort, area,
	 * filter type, price range, and the auth and transport switches.
	 */
	private void requestProducts() {
		filterPresenter.loadProducts(productListLoader.getPageIndex(), productListLoader.getPageSize(), productListLoader.getKeyword(), productListLoader.getSortField(), productListLoader.getSortOrder(), productListLoader.getAreaId(), productListLoader.getFilterType(), productListLoader.getMinPrice(), productListLoader.getMaxPrice(), productListLoader.getAuthProduct(), productListLoader.getCstTransport());
	}

	/**
	 * The keyword and shop callbacks below belong to the implemented view interfaces, and this
	 * screen shows none of that data.
	 */
	@Override
	public void showHotKeywords(KeywordsPageDataData data) {

	}

	@Override
	public void showSuggestKeywords(KeywordsPageDataData data) {

	}

	/**
	 * The label and icon set by showListMode and showGridMode stand for the other mode. In list
	 * mode the button reads "大图", and in grid mode it reads "列表".
	 */
	private void toggleGridMode() {
		isGridMode = !isGridMode;
		if (isGridMode) {
			showGridMode();
		} else {
			showListMode();
		}
	}

	private void showListMode() {
		viewModeText.setText("大图");
		viewModeImage.setImageResource(R.mipmap.product_list_big);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);
	}

	private void showGridMode() {
		viewModeText.setText("列表");
		viewModeImage.setImageResource(R.mipmap.product_list_list);
		listView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * If the controller's state is neither AscendingSortTab nor DescendingSortTab, no price sort
	 * is set and the loader keeps its previous sort field for this query.
	 */
	private void loadPriceSort() {
		showLoadingMessage("加载中");
		loadMode = 0;
		if (priceSortController.getState() instanceof AscendingSortTab) {
			productListLoader.setSortPriceRising();
		} else if (priceSortController.getState() instanceof DescendingSortTab) {
			productListLoader.setSortPriceFalling();
		}
		productListLoader.loadFirstPage();
	}

	/**
	 * A null check picks the bar here instead of the fromType test used by currentPanel. Both give
	 * the same bar, because initTitleBar creates only one of them.
	 */
	private BaseTitleBar currentSearchPanel() {
		return searchPanel != null ? searchPanel : shopSearchPanel;
	}

	/**
	 * Counts as active if any loader field differs from 0, so a price range of 0 to 0 or area id 0
	 * reads as no filter.
	 */
	private boolean hasActiveFilter() {
		return productListLoader.getSelectedFilter() != 0 || productListLoader.getFilterType() != 0 || productListLoader.getAreaId() != 0 || productListLoader.getMaxPrice() != 0 || productListLoader.getMinPrice() != 0 || productListLoader.getAuthProduct() != 0 || productListLoader.getCstTransport() != 0;
	}

	/**
	 * Opening the panel always shows the active filter icon. Closing it leaves that icon on only
	 * while hasActiveFilter finds a filter still set in the loader.
	 */
	private void toggleFilterPanel() {
		if (filterPanel.getVisibility() == View.GONE) {
			filterPanel.setVisibility(View.VISIBLE);
			currentSearchPanel().setItem(1, currentSearchPanel().getActiveIcon());
		} else {
			filterPanel.setVisibility(View.GONE);
			if (hasActiveFilter()) {
				currentSearchPanel().setItem(1, currentSearchPanel().getActiveIcon());
			} else {
				currentSearchPanel().setItem(1, currentSearchPanel().getNormalIcon());
			}
		}
	}

	@Override
	public void showShopList(ShopListPageData data) {

	}

	@Override
	public void showShopProducts(ShopProductListPageData data) {

	}

	@Override
	public void showShopName(ShopMBNameData data) {

	}

	@Override
	public void showShopInfo(ShopInfoData data) {

	}

	/**
	 * A failed product request replaces the content with the error layout, and the base class's
	 * retry leads to reload.
	 */
	@Override
	public void onExtraResult(int code, String message) {
		contentLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void reload() {
		requestProducts();
	}

	@Override
	public void showData(FrequentlyPurchaseBilListData data) {

	}

	@Override
	public void onDataError(int code, String message) {

	}

	/**
	 * Called after addFrequentProduct succeeds for a row's add button.
	 */
	@Override
	public void onFrequentAdded() {
		showToast("添加常购成功");
	}

	@Override
	public void showFailure(int code, String message) {
		// Shows the presenter's message as is, for a failed add to the frequent-purchase list.
		showToast(message);
	}

	@Override
	public void onDeleteSuccess() {

	}

	@Override
	public void onDeleteError(int code, String message) {

	}

	@Override
	public void onAddToCartSuccess() {

	}

	@Override
	public void onAddToCartError(int code, String message) {

	}

}
