/*
 * Describes one region in a parent-linked tree: PCAID identifies it, ParentID points to the region
 * above it and TypeID gives its kind. It is Serializable and has no setters, and PCAPinYin has no
 * getter either.
 */
package com.ralderio.chaoshi.entity;

import java.io.Serializable;

/**
 * 地区实体类
 */

public class Area implements Serializable{
    /**
     * 地区ID
     */
    private int PCAID;
    /**
     * 父ID
     */
    private int ParentID;
    /**
     * 地区类型
     */
    private int TypeID;
    /**
     * 地区名称
     */
    private String PCAName;
    /**
     * 地区拼音
     */
    private String PCAPinYin;

    public int getPCAID() {
        return PCAID;
    }

    public int getParentID() {
        return ParentID;
    }

    public String getPCAName() {
        return PCAName;
    }

    public int getTypeID() {
        return TypeID;
    }
}
