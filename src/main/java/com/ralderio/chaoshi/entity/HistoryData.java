/*
 * Stores one search-history entry: a flag naming the search area it belongs to, the keyword, a
 * time value and a show flag, plus an optional Long id. Boxed types let any field be null. The
 * four-argument constructor builds an entry without an id, and the five-argument one sets every
 * field.
 */
package com.ralderio.chaoshi.entity;

public class HistoryData {

    /**
     * Null until assigned through the one-argument or five-argument constructor, or through setId.
     */
    private Long id;
    private Integer flag;
    private String keyWord;
    /**
     * Stored as given. This class sets no unit and does no comparison.
     */
    private Long time;
    private Boolean isShow;

    public HistoryData(){

    }

    /**
     * These values go into flag and run from 0 to 7, one per history list. A new list needs a
     * value not already used, or its entries become mixed with another list's.
     */
    public final static int CONTRAST = 0;//对比历史记录标志
    public final static int ONESHOPGO_FLAG = 1; //闪购搜索历史记录标志
    public final static int WHOLESALE_FLAG = 2;//批发搜索历史记录标志
    public final static int BIG_FLAG = 3;//大客户搜索历史记录标志
    public final static int STORE_FLAG = 4;//本地超市历史记录标志
    public final static int AREA_MARKET_FLAG = 5;//片区集市历史记录标志
    public final static int SUPPLY_MESSAGE_FLAG = 6;//供货直播记录标志
    public final static int BUY_MESSAGE_FLAG = 7;//最新发布记录标志

    public HistoryData(Long id){
        this.id = id;
    }

    public HistoryData(Integer flag, String keyWord, Long time, Boolean isShow) {
        this.flag = flag;
        this.keyWord = keyWord;
        this.time = time;
        this.isShow = isShow;
    }

    public HistoryData(Long id, Integer flag, String keyWord, Long time, Boolean isShow) {
        this.id = id;
        this.flag = flag;
        this.keyWord = keyWord;
        this.time = time;
        this.isShow = isShow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }
}
