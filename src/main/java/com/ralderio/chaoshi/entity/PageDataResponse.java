/*
 * Holds only a total data count for a paged response, readable and settable.
 */
package com.ralderio.chaoshi.entity;

public class PageDataResponse {
    private int DataCount;

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int dataCount) {
        DataCount = dataCount;
    }
}
