/*
 * Three-level province, city and county picker, laid out as three equal-width buttons that share
 * one drop-down PopupWindow. setAreaList stores the province list and attaches the click
 * listeners. Each button loads the areas for its level, rebuilds the list adapter and shows the
 * popup under itself. Provinces come from the stored list, while cities and counties come from
 * AreaCache, keyed by the parent's PCAID. selectedLevel and currentAreas link the button that
 * opened the popup to ItemClickListener, which records the pick and clears the levels below it.
 */
package com.ralderio.chaoshi.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Area;

import util.DensityUtil;
import util.ToastUtil;

import app.widget.timer.AreaCache;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import java.util.List;

public class CityView extends LinearLayout {


    public Area getCityArea() {
        return city;
    }

    public Area getProvinceArea() {
        return province;
    }

    public Area getCountyArea() {
        return county;
    }

    /**
     * Returns the most specific level chosen so far, or null when nothing is picked.
     */
    public Area getLastArea() {
        if(county != null) {
            return county;
        } else if(city != null){
            return city;
        } else if(province != null){
            return province;
        } else {
            return null;
        }
    }

    /**
     * Resets labels and selections to their initial state. The popup and the stored province list
     * are left as they are.
     */
    public void resetSelection() {
        provinceText.setText("选择省份");
        cityText.setText("选择城市");
        countyText.setText("选择区县");
        province = null;
        city = null;
        county = null;
    }

    /**
     * Calling this again replaces the earlier listeners rather than adding more.
     */
    public void bindListeners() {

        provinceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup shows only if AreaCache has provinces, but its items come from the
                // list passed to setAreaList, not from AreaCache.
                if (AreaCache.getProvinces() != null && AreaCache.getProvinces().size() > 0) {
                    selectedLevel = 0;
                    currentAreas = areas;
                    if (currentAreas != null && currentAreas.size() > 0) {
                        refreshPopup();
                        popupWindow.showAsDropDown(v);

                    } else {
                        ToastUtil.show(getContext(),"该区域没有省份！");
                    }
                }
            }

        });

        cityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A city list needs a chosen province, whose PCAID selects the cities.
                if (province != null) {

                    selectedLevel = 1;
                    currentAreas = AreaCache.getCitiesByProvince(province.getPCAID());
                    if (currentAreas != null && currentAreas.size() > 0) {
                        refreshPopup();
                        popupWindow.showAsDropDown(v);
                    } else {
                        ToastUtil.show(getContext(),"该区域没有城市！");
                    }

                } else {
                    ToastUtil.show(getContext(), "请先选择省份！");
                }
            }


        });

        countyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A county list needs both a province and a city. Province is checked first, so
                // the toast names the first one missing.
                if (province != null) {
                    if(city != null) {
                        selectedLevel = 2;
                        currentAreas = AreaCache.getCountiesByCity(city.getPCAID());
                        if (currentAreas != null && currentAreas.size() > 0) {
                            refreshPopup();
                            popupWindow.showAsDropDown(v);

                        } else {
                            ToastUtil.show(getContext(),"该区域没有县！");
                        }
                    } else {
                        ToastUtil.show(getContext(),"请先选择城市！！");
                    }
                } else {
                    ToastUtil.show(getContext(),"请先选择省份！");
                }

            }
        });
    }

    public CityView(Context context) {
        super(context);
        initViews();
    }

    public CityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);


        // The three buttons are separate inflations of the same city_view layout. Only the field
        // that holds each one tells them apart.
        provinceView = LayoutInflater.from(getContext()).inflate(R.layout.city_view, null);
        cityView = LayoutInflater.from(getContext()).inflate(R.layout.city_view, null);
        countyView = LayoutInflater.from(getContext()).inflate(R.layout.city_view, null);


        provinceText = provinceView.findViewById(R.id.city_name);
        cityText = cityView.findViewById(R.id.city_name);
        countyText = countyView.findViewById(R.id.city_name);

        provinceText.setText("选择省份");
        cityText.setText("选择城市");
        countyText.setText("选择区县");

        // Width 0 with weight 1 splits the row equally among the three buttons, each 34dp high.
        LayoutParams layoutParams = new LayoutParams(0, (int) DensityUtil.dpToPx(getContext(), 34f),1);
        LayoutParams provinceParams = new LayoutParams(0, (int) DensityUtil.dpToPx(getContext(), 34f),1);

        addView(provinceView,provinceParams);

        // cityView and countyView share this params object, so both get the 6dp left margin.
        // provinceView has its own params with no margin.
        layoutParams.setMargins( (int) DensityUtil.dpToPx(getContext(), 6f), 0,0,0);

        addView(cityView, layoutParams);
        addView(countyView, layoutParams);

        // One ListView serves every level. refreshPopup swaps its adapter.
        listView = new ListView(getContext());
        listView.setDividerHeight(2);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.coloreee)));

    }

    List<Area> areas;

    /**
     * Listeners are bound only here, so the buttons do nothing until this is called.
     */
    public void setAreaList(List<Area> areas) {
        this.areas = areas;
        bindListeners();
    }



    private void setupPopupWindow(PopupWindow popupWindow) {
        // Because it is focusable and has a background drawable, the popup can be dismissed by
        // touching outside it or pressing Back.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    }

    View provinceView,cityView,countyView;

    TextView provinceText,countyText,cityText;

    ListView listView;

    ItemClickListener itemClickListener = new ItemClickListener();

    PopupWindow popupWindow = null;

    /**
     * Set by the button just tapped, and read by refreshPopup and ItemClickListener.
     */
    int selectedLevel;// 0 省份；1 城市；2 区县

    List<Area> currentAreas;

    BaseListAdapter<Area> adapter;

    Area province;
    Area city;
    Area county;

    /**
     * Builds a new adapter over currentAreas, then sizes the popup to the width of the button that
     * opened it.
     */
    private void refreshPopup() {
        adapter = new BaseListAdapter<Area>(getContext(),currentAreas,R.layout.item_buy_message_pop_text) {
            @Override
            public void convert(ViewHolder holder, Area area, boolean isScrolling) {
                holder.setText(R.id.item_buy_message_pop,area.getPCAName());
            }
        };
        listView.setAdapter(adapter);
        switch (selectedLevel) {
            case 0:
                // The popup and the item listener are created only on the first province tap.
                // Levels 1 and 2 call setWidth on the popup directly. They can only be reached
                // after a province was picked from this popup, so it exists by then.
                if(popupWindow == null) {
                    // Capped at four 34dp rows; at density 2 that is 68px × 4 = 272px. With four
                    // or fewer it is 34dp per row.
                    popupWindow = new PopupWindow(listView, provinceView.getWidth(), adapter.getCount() > 4 ? (int) DensityUtil.dpToPx(getContext(), 34f) * 4 : (int) DensityUtil.dpToPx(getContext(), 34f) * adapter.getCount());
                    setupPopupWindow(popupWindow);
                    listView.setOnItemClickListener(itemClickListener);
                } else {
                    popupWindow.setWidth(provinceView.getWidth());
                    popupWindow.setHeight(adapter.getCount() > 4 ? (int) DensityUtil.dpToPx(getContext(), 34f) * 4 : (int) DensityUtil.dpToPx(getContext(), 34f) * adapter.getCount());
                }
                break;
            case 1:
                popupWindow.setWidth(cityView.getWidth());
                popupWindow.setHeight(adapter.getCount() > 4 ? (int) DensityUtil.dpToPx(getContext(), 34f) * 4 : (int) DensityUtil.dpToPx(getContext(), 34f) * adapter.getCount());
                break;
            case 2:
                popupWindow.setWidth(countyView.getWidth());
                popupWindow.setHeight(adapter.getCount() > 4 ? (int) DensityUtil.dpToPx(getContext(), 34f) * 4 : (int) DensityUtil.dpToPx(getContext(), 34f) * adapter.getCount());
                break;
            default:

                break;

        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes currentAreas, the same list the adapter was built from. The two
            // match as long as currentAreas is not replaced while the popup is open.
            Area area = currentAreas.get(position);
            switch (selectedLevel){
                case 0:
                    provinceText.setText(area.getPCAName());
                    // A new province invalidates the city and county under it, so both are cleared
                    // along with their labels.
                    city = null;
                    county = null;
                    cityText.setText("选择城市");
                    countyText.setText("选择区县");
                    province = area;
                    break;
                case 1:
                    cityText.setText(area.getPCAName());
                    city = area;
                    // Likewise, a new city clears the county under it.
                    county = null;
                    countyText.setText("选择区县");
                    break;
                case 2:
                    countyText.setText(area.getPCAName());
                    county = area;
                    break;
                default:
                    break;
            }
            popupWindow.dismiss();
        }
    }
}
