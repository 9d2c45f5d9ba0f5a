package com.ralderio.chaoshi.entity;

/**
 * 代表 卖家中心 里面的 Count 字段
 */
public class Count {
    /**
     * The field and the class share the name Count, which Java allows because types and fields are
     * kept apart.
     */
    private int Count;

    public int getCount() {
        return Count;
    }
}
