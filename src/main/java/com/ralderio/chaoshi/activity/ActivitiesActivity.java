/*
 * Shows a topics screen with an ad list in a ListView and a product grid in a GridView, each
 * rebuilt with a new adapter whenever its data arrives. The product presenter is reset and asked
 * for a page in initPresenters, and again in every onResume; its answer comes back through
 * showProductList. Ad taps go through openAdLink and a LinkLoader, and product taps open the
 * product details screen. Both paths pass their values to the next screen through the base class's
 * shared bundle, which is cleared first, while a loaded topic gets a bundle of its own.
 */
package com.ralderio.chaoshi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CodexAliasPinyinLettersData;
import com.ralderio.chaoshi.entity.MCodexDataByPinyinData;
import com.ralderio.chaoshi.entity.PushAdsData;
import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.PushProductData;
import com.ralderio.chaoshi.entity.TopicByIdData;

import app.presenter.impl.ActivitiesPresenter;
import app.presenter.impl.ActivityListPresenter;

import presenter.AdPresenter;
import presenter.ProductPresenter;

import app.view.ActivitiesView;
import app.view.AdsCallback;

import app.widget.timer.FileCache;
import app.widget.timer.ViewUtil;

import frame.LinkLoader;

import util.DensityUtil;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import java.util.List;

/**
 * Shows the ad list in the ListView and the product grid in the GridView. Only the ad-fallback,
 * topic and product callbacks do anything; the other view callbacks are empty.
 */
public class ActivitiesActivity extends BaseMVPActivity implements ActivitiesView, AdsCallback {

    ListView          listView;
    BaseListAdapter   productAdapter;
    GridView          gridView;
    /**
     * Label above the product grid; it stays hidden until a product list arrives.
     */
    View              guessYourLikeView;
    private TextView  titleView;
    ProductPresenter  productPresenter;
    private AdPresenter      adsPresenter;
    /**
     * Kept so the grid's click listener can turn a tapped position back into that product's ids.
     */
    private List<PushProductData.PushDatas>    productDatas;
    @Override
    public void createPresenters() {
        adsPresenter=new ActivitiesPresenter(this);
        productPresenter=new ActivityListPresenter(this);
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activities);
        listView = findViewById(R.id.activities_listview);
        gridView = findViewById(R.id.activities_gridview);
        titleView = findViewById(R.id.header_title);
        guessYourLikeView=findViewById(R.id.activities_text_guess_your_like);
        titleView.setText("活动专题");
        findViewById(R.id.header_right).setVisibility(View.GONE);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        showLoadingMessage("加载中");
        // The presenter is reset, then asked for a page with the argument 50. onResume repeats the
        // same pair, so coming back to this screen reloads the grid.
        productPresenter.reset();
        productPresenter.loadPage(50);
    }

    @Override
    public void onFailureLoad(int status, String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onAdsLoadFailed(int code, String msg) {
        // When the ad request fails, the list falls back to ads read from the local cache file. A
        // null result leaves the list as it was.
        PushAdsListData data = FileCache.readOrCreate("linkTurnAdChaoShi.js", PushAdsListData.class);
        if (data != null) {
            showAdsList(data);
        }
    }

    @Override
    public void onPushAdsLoaded(PushAdsData pushAdsData) {

    }

    @Override
    public void onPushAdsListRefreshed(PushAdsListData adInfosData) {

    }

    @Override
    public void onTopicLoaded(TopicByIdData topicByIdData) {
        // A topic link opens the special page with the topic's title and HTML.
        Bundle extras = new Bundle();
        extras.putString("Title", topicByIdData.getTitle());
        extras.putString("Content", topicByIdData.getContent());
        openActivity(SpecialActivity.class, extras);
    }

    @Override
    public void onCodexAliasLoaded(CodexAliasPinyinLettersData pinyinLettersData) {

    }

    @Override
    public void onCodexByPinyinLoaded(MCodexDataByPinyinData codexDataByPinyinData) {

    }

    @Override
    public void onPushAdsListUpdated(PushAdsListData data) {

    }

    @Override
    public void onPushAdsListLoaded(PushAdsListData data) {

    }

    @Override
    public void showAdsList(final PushAdsListData data) {
        BaseListAdapter adapter=new BaseListAdapter<PushAdsListData.PushDatas>(context,data.getPushDatas(),R.layout.item_activities) {
            // Computed on the first row and then reused by every later row, since all ad images
            // share the same scaled height.
            int  imageHeight=0;
            @Override
            public void convert(final ViewHolder holder,final PushAdsListData.PushDatas item, boolean isScrolling) {
                   holder.setImage(R.id.item_activities_image,item.getImgSrc());
                // Worked example: on a 1080-pixel-wide screen, 1080 / 720 * 230 = 345 pixels.
                if(imageHeight==0){
                    //按720宽设计稿中230的高度随屏幕宽度等比缩放
                    imageHeight=(int) ((float)(ViewUtil.getDisplayMetrics(ActivitiesActivity.this).widthPixels)/720f*230f);
                }
                holder.getView(R.id.item_activities_image).getLayoutParams().height=imageHeight;
                holder.getView(R.id.item_activities_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared bundle is cleared on every tap so that extras from an earlier
                        // navigation do not reach the special page. A URL that is empty after
                        // trimming makes the tap do nothing more.
                        getBundle().clear();
                        if(!TextUtils.isEmpty(item.getUrl().trim())){
                            openAdLink(item);
                         }
                    }
                });
            }
      };
       listView.setAdapter(adapter);
    }

    @Override
    public void showProductList(PushProductData data) {
        // A null result (an answer without data) leaves the grid as it was.
        if(data==null){
            return;
        }
        // The same list backs the adapter, so a grid position indexes both.
        productDatas=data.getPushDatas();
        guessYourLikeView.setVisibility(View.VISIBLE);
        productAdapter= new BaseListAdapter<PushProductData.PushDatas>(context,data.getPushDatas(),R.layout.item_goods_list_big_img) {
            int imageHeight=0;
            @Override
            public void convert(ViewHolder holder, PushProductData.PushDatas datas, boolean isScrolling) {
                holder.setImage(R.id.item_goods_img, ViewUtil.identity(datas.getImgSrc()));
                // Worked example: at 1080 pixels wide and density 3, 53dp is 159 pixels, so (1080
                // - 159) / 2 = 460.5, truncated to 460.
                if(imageHeight==0){
                  //两列显示，屏幕宽度减去53dp间距后的一半作为图片高度
                  imageHeight=(int) ((ViewUtil.getDisplayMetrics(ActivitiesActivity.this).widthPixels-DensityUtil.dpToPx(context, 53f))/(float)2);
                }
                holder.getView(R.id.item_goods_img).getLayoutParams().height=imageHeight;
                holder.setText(R.id.item_goods_name, datas.getTitle());
                // The price reads as the unit price, "元/" and the unit name. The sales line is the
                // first range limit, then the unit name and "起批".
                holder.setText(R.id.item_goods_price, datas.getUnitPrice()+"元/"+datas.getUnitName());
                holder.setText(R.id.item_goods_sales,datas.getRangeLimit1()+datas.getUnitName()+"起批");
                }
        };
        gridView.setAdapter(productAdapter);
        // The adapter also acts as the grid's scroll listener.
        gridView.setOnScrollListener(productAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 getBundle().clear();
                 // Both ids come from the entry at the tapped position, after the bundle is
                 // cleared of older keys.
                 getBundle().putInt("ProductId", productDatas.get(position).getProId());
                 getBundle().putInt("skuId", productDatas.get(position).getSkuId());
                 openActivity(ProductDetailsActivity.class, getBundle());
            }
        });
    }

    @Override
    public void showLoadFailed(int status, String errorMsg) {
           // Unlike onFailureLoad, this ignores the server's message and shows a fixed text.
           showToast("加载失败");
    }

    private void openAdLink(PushAdsListData.PushDatas pushData) {
        String url = pushData.getUrl();
        String title = pushData.getTitle();
        // Only the loader is built here, with the ads presenter. When it reports the link through
        // onLinkLoaded, the title and URL are added to the shared bundle, which the tap handler
        // has already cleared, and the special page opens.
        new LinkLoader(this, adsPresenter, url, title) {
            @Override
            protected void onLinkLoaded(String url, String title) {
                getBundle().putString("Title", title);
                getBundle().putString("URL", url);
                openActivity(SpecialActivity.class, getBundle());
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the initial load, so every resume replaces the grid with a fresh first page.
        showLoadingMessage("加载中");
        productPresenter.reset();
        productPresenter.loadPage(50);
    }
}
