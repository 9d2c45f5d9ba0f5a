/*
 * Runs the product search screen. loadProducts sends the full filter set and draws the result
 * page. loadHotKeywords and loadSuggestKeywords send the same keyword command, built by
 * keywordRequest, and differ only in which view method gets the list. Only the product load
 * touches the loading and content views; the keyword loads leave them as they are.
 */
package app.presenter.impl;

import contract.BasePresenter;
import model.HttpRequester;
import app.net.request.BaseRequest;
import app.net.request.CommandRequest;
import request.ResponseCallback;
import app.view.ProductListView;

import com.ralderio.chaoshi.entity.KeywordsPageDataData;
import com.ralderio.chaoshi.entity.ProductListPageData;

import presenters.ProductFilterReporter;

/**
 * Product search and search keywords. A product answer closes the loading view; a failed product
 * load goes to the view's onExtraResult, a loaded one shows the content again.
 */
public class FilterPresenter extends BasePresenter<ProductListView> implements ProductFilterReporter {

    private static final String PRODUCT_PAGE_API = "AndroidBuyerProductQueryService/GetProductListPage";
    private static final String KEYWORD_PAGE_API = "AndroidBuyerSearchQueryService/GetSearchKeywordPage";

    private HttpRequester model;

    public FilterPresenter(ProductListView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new HttpRequester();
    }

    /**
     * 商品列表
     */
    @Override
    public void loadProducts(int pageIndex, int pageSize, String keyword, int sortField, int sortOrder, int areaId,
                             int flag, float minPrice, float maxPrice, int auth, int transport) {
        // Several argument names differ from their keys: areaId goes out as AreaFromId, flag as
        // FilterType, auth as IsAuthProduct and transport as IsCSTTransport. The price bounds go
        // through addFloat, so a bound such as 9.9 keeps its fraction.
        BaseRequest request = new CommandRequest.JsonBuilder(PRODUCT_PAGE_API)
                .addInt("PageIndex", pageIndex)
                .addInt("PageSize", pageSize)
                .addString("Keyword", keyword)
                .addInt("SortField", sortField)
                .addInt("SortOrder", sortOrder)
                .addInt("AreaFromId", areaId)
                .addInt("FilterType", flag)
                .addFloat("MinPrice", minPrice)
                .addFloat("MaxPrice", maxPrice)
                .addInt("IsAuthProduct", auth)
                .addInt("IsCSTTransport", transport)
                .build();
        model.send(request, new ResponseCallback<ProductListPageData>(view, ProductListPageData.class) {
            @Override
            public void onSuccess(ProductListPageData data) {
                // On success the steps run in this order: the loading view closes, the content
                // view comes back, then the list is drawn into it.
                view.hideLoading();
                view.showContentView();
                view.showProductList(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                // A failure does not bring the content view back; the code and text go to
                // onExtraResult.
                view.onExtraResult(code, msg);
            }
        });
    }

    /**
     * 热门关键字
     */
    @Override
    public void loadHotKeywords(int pageIndex, int pageSize, String keyword, int searchType) {
        model.send(keywordRequest(pageIndex, pageSize, keyword, searchType),
                new ResponseCallback<KeywordsPageDataData>(view, KeywordsPageDataData.class) {
                    @Override
                    public void onSuccess(KeywordsPageDataData data) {
                        // Hot keywords and suggestions use one command, so only this callback
                        // decides where the list lands.
                        view.showHotKeywords(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 匹配的关键字
     */
    @Override
    public void loadSuggestKeywords(int pageIndex, int pageSize, String keyword, int searchType) {
        model.send(keywordRequest(pageIndex, pageSize, keyword, searchType),
                new ResponseCallback<KeywordsPageDataData>(view, KeywordsPageDataData.class) {
                    @Override
                    public void onSuccess(KeywordsPageDataData data) {
                        view.showSuggestKeywords(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * An empty keyword asks for the most searched keywords, a text for those that match it.
     */
    private BaseRequest keywordRequest(int pageIndex, int pageSize, String keyword, int searchType) {
        // Each call builds a new request from its arguments. For example, loadSuggestKeywords(1,
        // 10, "tea", t) sends PageIndex 1, PageSize 10, Keyword tea and SearchType t.
        return new CommandRequest.JsonBuilder(KEYWORD_PAGE_API)
                .addInt("PageIndex", pageIndex)
                .addInt("PageSize", pageSize)
                .addString("Keyword", keyword)
                .addInt("SearchType", searchType)
                .build();
    }
}
