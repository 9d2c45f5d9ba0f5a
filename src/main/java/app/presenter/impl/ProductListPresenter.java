/*
 * Holds the product search state for a product list screen (page, page size, keyword, sort type,
 * filter type, price range and area) and sends it to the product list service on demand. The view
 * changes this state through the setters, the sort methods, nextPage and the reset methods, and
 * then calls loadProducts. loadProducts reads every field at that moment and builds one request
 * from them. Paging is manual: the caller calls nextPage before loading more, and resetFilter,
 * resetPageIndex and reset all return to page 1. The cart count is a separate request that uses
 * none of this state.
 */
package app.presenter.impl;

import android.text.TextUtils;

import contract.BasePresenter;
import contract.CartPresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.OneShopCallback;

import com.ralderio.chaoshi.entity.OneShopGoDatas;
import com.ralderio.chaoshi.entity.ShoppingCartCountData;

public class ProductListPresenter extends BasePresenter<OneShopCallback> implements CartPresenter {

    private static final String PRODUCT_LIST_API = "AndroidBuyerProductQueryService/GetProductListBySkuPage";
    private static final String CART_COUNT_API = "AndroidBuyerShoppingCartQueryService/GetShoppingCartCountChaoShi";

    private HttpRequester model;

    /**
     * One-based page number: 1 is the first page, which is what isFirstPage checks for.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String keyword = "";
    /**
     * 0 is the starting sort; the sort methods set 1, 2 or 3, and reset returns it to 0.
     */
    private int sortType = 0;
    int filterType = 0;
    private float minPrice = 0f;
    private float maxPrice = 0f;
    private int areaFromId = 0;

    public ProductListPresenter(OneShopCallback view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 获取区域ID
     */
    public int getAreaFromId() {
        return areaFromId;
    }

    /**
     * 获取当前最高价格
     */
    @Override
    public float getMaxPrice() {
        return maxPrice;
    }


    /**
     * 获取当前最低价格
     */
    @Override
    public float getMinPrice() {
        return minPrice;
    }

    /**
     * 获取当前FilterType
     */
    @Override
    public int getFilterType() {
        return filterType;
    }

    /**
     * 获取当前排序
     */
    @Override
    public int getSortType() {
        return sortType;
    }


    /**
     * 获取查询的关键字
     */
    @Override
    public String getKeyword() {
        return keyword;
    }


    /**
     * 获取页面条数大小
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }


    /**
     * 获取页面条数索引
     */
    @Override
    public int getPageIndex() {
        return pageIndex;
    }


    /**
     * 页码加一
     */
    @Override
    public void nextPage() {
        pageIndex++;
    }

    /**
     * 设置区域以及价格区间
     */
    @Override
    public void setAreaAndPrice(int areaId, float minPrice, float maxPrice) {
        this.areaFromId = areaId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }


    /**
     * 设置查询关键字
     */
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 重置筛选规则以及查询关键字
     */
    @Override
    public void reset() {
        resetFilter();
        resetPageIndex();
        // Beyond what resetFilter clears, reset also restores the page size, keyword, sort type
        // and filter type.
        pageSize = 20;
        keyword = "";
        sortType = 0;
        filterType = 0;
    }


    /**
     * 设置排序类型为1
     */
    @Override
    public void sortByTypeOne() {
        sortType = 1;
    }


    /**
     * 设置排序类型为2
     */
    @Override
    public void sortByTypeTwo() {
        sortType = 2;
    }


    /**
     * 设置排序类型为3
     */
    @Override
    public void sortByTypeThree() {
        sortType = 3;
    }


    @Override
    public void onDetach() {

    }

    /**
     * 加载商品列表
     */
    @Override
    public void loadProducts() {
        // Every field is sent on each call, defaults included. For example, after reset,
        // setKeyword("tea"), sortByTypeTwo() and nextPage(), it sends page 2, size 20, keyword
        // tea, sort 2, filter 0, both prices 0 and area 0.
        BaseRequest request = new CommandRequest.JsonBuilder(PRODUCT_LIST_API)
                .addInt("PageIndex", pageIndex)
                .addInt("PageSize", pageSize)
                .addString("Keyword", keyword)
                .addInt("SortType", sortType)
                .addInt("FilterType", filterType)
                .addFloat("MinPrice", minPrice)
                .addFloat("MaxPrice", maxPrice)
                .addInt("AreaFromId", areaFromId)
                .build();

        model.send(request, new ResponseCallback<OneShopGoDatas>(view, OneShopGoDatas.class) {
            @Override
            public void onSuccess(OneShopGoDatas data) {
                // keyword is read when the reply arrives, not when the request was sent. An empty
                // keyword skips onKeywordResult.
                if (!TextUtils.isEmpty(keyword)) {
                    view.onKeywordResult(keyword);
                }
                view.onOneShopGoDataLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                view.onFailureMessage(msg);
            }
        });
    }


    /**
     * 重置筛选条件
     */
    @Override
    public void resetFilter() {
        pageIndex = 1;
        areaFromId = 0;
        minPrice = 0f;
        maxPrice = 0f;
    }


    /**
     * 重置为第一页
     */
    @Override
    public void resetPageIndex() {
        pageIndex = 1;
    }


    /**
     * 是否为默认筛选条件
     */
    @Override
    public boolean isDefaultFilter() {
        // Compares the floats exactly against 0f, so setAreaAndPrice(0, 0f, 50f) makes this false
        // because maxPrice is 50.
        return areaFromId == 0 && minPrice == 0f && maxPrice == 0f;
    }


    /**
     * 是否是第一页
     */
    @Override
    public boolean isFirstPage() {
        return pageIndex == 1;
    }


    @Override
    public void loadCartCount() {
        BaseRequest request = new CommandRequest.JsonBuilder(CART_COUNT_API).build();
        model.send(request, new ResponseCallback<ShoppingCartCountData>(view, ShoppingCartCountData.class) {
            @Override
            public void onSuccess(ShoppingCartCountData data) {
                // Only the count number reaches the view.
                view.onOneShopStatus(data.getCount());

            }

            @Override
            public void onFailure(int code, String msg) {
                // Cart count failures share onFailureMessage with product list failures, so the
                // view cannot tell the two apart from this callback alone.
                view.onFailureMessage(msg);
            }
        });
    }
}
