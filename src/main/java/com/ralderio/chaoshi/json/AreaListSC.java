/*
 * Wraps a list of Area entries; the setter stores the given reference, so changes made through
 * either the caller's list or the getter's result are shared.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.Area;

import java.util.List;

/**
 * [简要描述]:返回地区列表<br>
 */
public class AreaListSC {

    private List<Area> AreaPCAList;

    public List<Area> getAreaPCAList() {
        return AreaPCAList;
    }

    public void setAreaPCAList(List<Area> areaPCAList) {
        AreaPCAList = areaPCAList;
    }
}
