/*
 * Lets the user step from provinces to cities to counties and returns the chosen areas to the
 * caller as a RESULT_OK result. Area lists come from AreaCache. Whenever AreaCache.ensureLoaded
 * returns true, the presenter fetches the areas, and onAreasLoaded stores them in the cache before
 * the provinces are shown. Each tap in handleAreaClick either finishes with a result or adds a
 * breadcrumb and shows the next level down, and tapping a breadcrumb climbs back up.
 * selectedProvince and selectedCity hold the path chosen so far.
 */
package com.ralderio.chaoshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Area;

import message.adapter.AreaAdapter;

import app.view.AreaView;

import app.constants.BusinessEnums.RegionLevel;

import app.widget.timer.AreaCache;

import presenter.AreaPresenter;

import presenterimpl.AreaPresenterImpl;

import widget.TitleBar;

import java.util.List;

public class AreaChooseActivity extends BaseMVPActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, AreaView {

    /**
     * These are the extra keys the caller reads from the result Intent. The three area keys hold
     * Area objects, so Area must be Parcelable or Serializable for these putExtra calls to
     * compile. The address key holds the chosen names joined together.
     */
    public static final String RESULT_PROVINCE_KEY      = "result_address_province_key";
    public static final String RESULT_CITY_KEY          = "result_address_city_key";
    public static final String RESULT_COUNTY_KEY        = "result_address_county_key";
    public static final String RESULT_ADDRESS_KEY       = "result_address_string_key";      //省市区名字字符串
    private AreaPresenter      areaPresenter;
    private AreaAdapter       areaAdapter;                                       //地区适配器
    /**
     * Set by a province tap and cleared by the province breadcrumb. City and county results read
     * its name, so it must be set before those taps.
     */
    private Area selectedProvince;                                                       //保存选中的省
    private Area selectedCity;                                                           //保存选中的市
    private LinearLayout        breadcrumbLayout;                                     //面包屑
    private ListView            areaListView;       //地区列表
    private LinearLayout        errorLayout;        //网络错误界面

    @Override
    public void createPresenters() {
        areaPresenter = new AreaPresenterImpl(this);
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("区域选择");
        titleBar.build();
        setTitleBar(titleBar);
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.area_choose);
        breadcrumbLayout = findViewById(R.id.area_layout);
        areaListView = findViewById(R.id.area_listview);
        errorLayout = findViewById(R.id.result_network_error);
        areaListView.setOnItemClickListener(this);
        errorLayout.setOnClickListener(this);//点击刷新的setOnclickListener
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        loadAreas();
    }

    /**
     * 加载地区信息
     */
    private void loadAreas() {
        // When ensureLoaded returns false, the cached provinces are shown at once. When it returns
        // true, the error view is hidden and the presenter fetches, with the answer arriving in
        // onAreasLoaded or showNetworkError.
        if (!AreaCache.ensureLoaded()) {
            this.showAreaList(AreaCache.getProvinces());
        } else {
            errorLayout.setVisibility(View.GONE);
            areaListView.setVisibility(View.VISIBLE);
            areaPresenter.loadAreas();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area selectedArea = (Area) parent.getAdapter().getItem(position);
        handleAreaClick(selectedArea);
    }

    /**
     * 对area击会做出的不同选择进行处理
     */
    private void handleAreaClick(final Area selectedArea) {
        // Levels are told apart by getTypeID. A null item, or one at any other level, is ignored.
        if (selectedArea == null) {
            return;
        } else if (selectedArea.getTypeID() == RegionLevel.COUNTY.getValue()) {
            Intent data = new Intent();
            data.putExtra(RESULT_PROVINCE_KEY, selectedProvince);
            data.putExtra(RESULT_CITY_KEY, selectedCity);
            data.putExtra(RESULT_COUNTY_KEY, selectedArea);
            // Names are joined with no separator: province "A", city "B" and county "C" give
            // "ABC".
            data.putExtra(RESULT_ADDRESS_KEY, selectedProvince.getPCAName() + selectedCity.getPCAName() + selectedArea.getPCAName());
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        } else if (selectedArea.getTypeID() == RegionLevel.CITY.getValue()) {
            selectedCity = selectedArea;
            // A city without counties ends the choice at city level, and the result then has no
            // county key.
            if (AreaCache.getCountiesByCity(selectedArea.getPCAID()).size() == 0) {
                Intent data = new Intent();
                data.putExtra(RESULT_PROVINCE_KEY, selectedProvince);
                data.putExtra(RESULT_CITY_KEY, selectedArea);
                data.putExtra(RESULT_ADDRESS_KEY, selectedProvince.getPCAName() + selectedCity.getPCAName());
                this.setResult(Activity.RESULT_OK, data);
                this.finish();
            } else {
                addBreadcrumb(selectedArea);
                this.showAreaList(AreaCache.getCountiesByCity(selectedArea.getPCAID()));
            }
        } else if (selectedArea.getTypeID() == RegionLevel.PROVINCE.getValue()) {
            selectedProvince = selectedArea;
            // A province without cities ends the choice at once, and the result carries only the
            // province and its name.
            if (AreaCache.getCitiesByProvince(selectedArea.getPCAID()).size() == 0) {
                Intent data = new Intent();
                data.putExtra(RESULT_PROVINCE_KEY, selectedArea);
                data.putExtra(RESULT_ADDRESS_KEY, selectedProvince.getPCAName());
                this.setResult(Activity.RESULT_OK, data);
                this.finish();
            } else {
                addBreadcrumb(selectedArea);
                this.showAreaList(AreaCache.getCitiesByProvince(selectedArea.getPCAID()));
            }
        }
    }

    /**
     * 点击之后在上面显示
     */
    private void addBreadcrumb(final Area selectedArea) {
        final View item = getLayoutInflater().inflate(R.layout.area_item_selected, null);
        TextView nameView = item.findViewById(R.id.area_name);
        if (selectedArea.getTypeID() == RegionLevel.CITY.getValue()) {
            // City crumbs are indented with six spaces; province crumbs are not.
            nameView.setText(String.format("      %s", selectedArea.getPCAName()));
        } else {
            nameView.setText(selectedArea.getPCAName());
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province crumb resets the whole path and shows the provinces again. A city
                // crumb removes only itself and reloads the cities of its parent province.
                // Counties never get a crumb, because a county tap always finishes.
                if (selectedArea.getTypeID() == RegionLevel.PROVINCE.getValue()) {
                    breadcrumbLayout.removeAllViews();
                    selectedProvince = null;
                    selectedCity = null;
                    showAreaList(AreaCache.getProvinces());
                } else if (selectedArea.getTypeID() == RegionLevel.CITY.getValue()) {
                    breadcrumbLayout.removeView(item);
                    selectedCity = null;
                    showAreaList(AreaCache.getCitiesByProvince(selectedArea.getParentID()));
                }
            }
        });
        breadcrumbLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * 显示地区列表
     */
    private void showAreaList(List<Area> areas) {
        areaAdapter = null;
        // Each level gets a new adapter over its own list.
        areaAdapter = new AreaAdapter(areas);
        areaListView.setAdapter(areaAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_network_error:
                // Tapping the error view retries the same load.
                loadAreas();
        }
    }

    @Override
    public void showNetworkError() {
        // loadAreas reverses this swap when it fetches again.
        errorLayout.setVisibility(View.VISIBLE);
        areaListView.setVisibility(View.GONE);
    }

    @Override
    public void onAreasLoaded(List<Area> areas) {
        if (areas != null) {
            // The list is cached first, so provinces, and later cities and counties, are all read
            // from AreaCache. A null list leaves the screen unchanged.
            AreaCache.cacheAreas(areas);
            this.showAreaList(AreaCache.getProvinces());
        }
    }
}
