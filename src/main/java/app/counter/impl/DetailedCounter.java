/*
 * Keeps a list query on top of a paging step: keyword, sort mode, area, price range and filter
 * flags. Page index and page size are read from the inherited step and limit. loadFirstPage and
 * loadNextPage move the step and fire onStep, which a subclass supplies along with onFinish.
 * resetFilters restores the defaults without firing onStep.
 */
package app.counter.impl;

import app.counter.StepCounter;

public abstract class DetailedCounter extends StepCounter {

    private String keyword = "";

    //总阶段数
    private int phaseCount = 0;

    // sortMode = 0 默认; 1 销量降序; 2 价格降序; 3 价格升序
    private int sortMode = 0;

    private int areaId = 0;

    // filterType = 0, 1 或 128
    private int filterType = 0;

    private float minPrice = 0;
    private float maxPrice = 0;
    /**
     * getSelectedFilter returns this value, and onReset sets it back to 0.
     */
    private int count = 0;
    private int authProduct = 0;
    /**
     * This is separate from the inherited limit. setCstTransport writes only cstTransport, so
     * getLimit() keeps returning StepCounter.limit (20 by default).
     */
    private int cstTransport = 0;

    public DetailedCounter() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPhaseCount() {
        return phaseCount;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getFilterType() {
        return filterType;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCstTransport(int cstTransport) {
        this.cstTransport = cstTransport;
    }

    public void setAuthProduct(int authProduct) {
        this.authProduct = authProduct;
    }

    public int getAuthProduct() {
        return authProduct;
    }

    public int getCstTransport() {
        return cstTransport;
    }

    public int getSelectedFilter() {
        return count;
    }

    /**
     * The step starts at 1, so the first page has index 1.
     */
    public int getPageIndex() {
        return getStep();
    }

    public int getPageSize() {
        return getLimit();
    }

    /**
     * 0 default, 1 sales, 2 price, from the sort mode.
     */
    public int getSortField() {
        if (sortMode == 1) {
            return 1;
        } else if (sortMode == 2 || sortMode == 3) {
            return 2;
        }
        return 0;
    }

    /**
     * 0 rising, 1 falling: sales fall (mode 1), price rises in mode 3 and falls in mode 2.
     */
    public int getSortOrder() {
        return sortMode == 1 || sortMode == 2 ? 1 : 0;
    }

    /**
     * Page 1 again, through onStep.
     */
    public void loadFirstPage() {
        reset();
    }

    /**
     * The next page, through onStep.
     */
    public void loadNextPage() {
        advance();
    }

    /**
     * Clears every filter and the sort (see onReset); the keyword stays.
     */
    public void resetFilters() {
        onReset();
    }

    /**
     * Sets step and limit directly instead of calling reset(), so onStep does not fire and no page
     * change is signalled.
     */
    @Override
    public void onReset() {
        this.limit = 20;
        this.step = 1;
        phaseCount = 0;
        this.sortMode = 0;
        this.areaId = 0;
        this.filterType = 0;
        this.minPrice = 0;
        this.maxPrice = 0;
        this.count =0 ;
        this.authProduct = 0;
        this.cstTransport =0;
    }

    public void setSortDefault() {
        sortMode = 0;
    }

    /**
     * Mode 3 maps to sort field 2 with order 0; mode 2 gives field 2 with order 1.
     */
    public void setSortPriceRising() {
        sortMode = 3;
    }

    public void setSortPriceFalling() {
        sortMode = 2;
    }

    public void setSortSales() {
        sortMode = 1;
    }

    public void clearFilterType() {
        this.filterType = 0;
    }

    public void setIntegrityFilter() {
        this.filterType = 1;
    }

    public void setSecurityFilter() {
        // 1 << 7 is 128, the third filter value named above. setIntegrityFilter sets 1 and
        // clearFilterType sets 0, and each setter replaces the previous value rather than
        // combining with it.
        this.filterType = 1 << 7;
    }
}
