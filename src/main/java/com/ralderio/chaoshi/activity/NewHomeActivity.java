package com.ralderio.chaoshi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.Area;
import com.ralderio.chaoshi.entity.CodexAliasPinyinLettersData;
import com.ralderio.chaoshi.entity.LoginData;
import com.ralderio.chaoshi.entity.MCodexDataByPinyinData;
import com.ralderio.chaoshi.entity.NewMessageData;
import com.ralderio.chaoshi.entity.PushAdsData;
import com.ralderio.chaoshi.entity.PushAdsListData;
import com.ralderio.chaoshi.entity.TopicByIdData;
import com.ralderio.chaoshi.view.EmboldeningLineView;

import app.presenter.impl.ActivitiesPresenter;
import app.presenter.impl.HomeAdPresenter;
import app.presenter.impl.InformationPresenter;

import presenter.AdPresenter;
import presenter.AreaPresenter;
import contract.ChannelPresenter;
import contract.MessagePresenter;

import app.view.AreaView;
import app.view.AdsCallback;
import app.view.NewMessageCallback;
import app.view.PushAdsListCallback;

import app.widget.timer.AreaCache;
import app.widget.timer.FileCache;
import app.widget.timer.ViewUtil;

import widget.HomeTitleBar;

import adapter.BaseListAdapter;
import adapter.ViewHolder;

import frame.LinkLoader;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * Home screen with a rotating banner, a channel grid and three image slots F1, F2 and F3. The
 * title bar holds message, search and letter-search entries. Each successful section load is
 * written to a file, and the failure handler of each section shows that file again.
 */
public class NewHomeActivity extends BaseMVPActivity implements AreaView, AdsCallback, PushAdsListCallback, NewMessageCallback {
    private ChannelPresenter channelPresenter;
    private AdPresenter adPresenter;
    private AreaPresenter areaPresenter;
    private MessagePresenter messagePresenter;

    private ViewFlow homeAd;
    private CircleFlowIndicator adIndicator;
    private GridView channelGrid;
    private ImageView f1Image;
    private ImageView f2Image1;
    private ImageView f2Image2;
    private View f2Container;
    private ImageView f3Image1;
    private ImageView f3Image2;
    private ImageView f3Image3;
    private View f3Container;
    private List<PushAdsListData.PushDatas> adList;
    private ImageView redDot;

    @Override
    public void createPresenters() {
        channelPresenter = new HomeAdPresenter(this);
        adPresenter = new ActivitiesPresenter(this);
        areaPresenter = new presenterimpl.AreaPresenterImpl(this);
        messagePresenter = new InformationPresenter(this);
    }

    @Override
    public void initTitleBar() {
        HomeTitleBar titleBar = new HomeTitleBar(context);
        titleBar.setBackgroundColorRes(R.color.colorff6a0e);

        redDot = new ImageView(context);
        redDot.setImageResource(R.drawable.shape_home_titlebar_circle);
        // Stays hidden until onUnreadCount reports unread messages.
        redDot.setVisibility(View.GONE);

        titleBar.setItem(2, titleBar.createItem("消息", R.mipmap.home_title_message, R.color.white));
        titleBar.setItem(0, titleBar.createItem("检索", R.mipmap.ic_medicine_retrieval, R.color.white));
        FrameLayout.LayoutParams redDotParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        redDotParams.setMargins(0,(int)DensityUtil.dpToPx(context,4),(int)DensityUtil.dpToPx(context,12),0);
        // The red dot is overlaid on slot 2, the same slot as the message item. It sits 4 dp from
        // the top and 12 dp from the right.
        titleBar.addOverlay(2, redDot, redDotParams);

        ImageView searchImageView = new ImageView(context);
        TextView searchTextView = new TextView(context);
        searchTextView.setText("搜索您想找的商品");
        searchTextView.setTextSize(15);
        searchTextView.setTextColor(getResources().getColor(R.color.colorccc));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int)DensityUtil.dpToPx(context,8), 0,0,0);
        searchImageView.setImageResource(R.mipmap.home_titlebar_search);
        titleBar.addView(searchImageView, params);
        titleBar.addView(searchTextView, params);

        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginData.isLogIn(context)) {
                    // The dot is hidden as soon as the list opens, before any message is read.
                    // onResume fetches the count again.
                    redDot.setVisibility(View.GONE);
                    openActivity(SystemMessageListActivity.class);
                } else {
                    // Users who are not logged in go to login instead of the message list.
                    startLoginActivity("HomeMessage");
                }
            }
        });
        titleBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class);
            }
        });
        setTitleBar(titleBar);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letter search always opens at the letter A.
                getBundle().putString("letter", "A");
                openActivity(MedicineRetrievalActivity.class, getBundle());
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.new_home, true);
        homeAd = findViewById(R.id.home_ad);
        adIndicator = findViewById(R.id.home_ad_indicator);
        channelGrid = findViewById(R.id.new_home_channel_gridview);
        f1Image = findViewById(R.id.new_home_f1);
        f2Image1 = findViewById(R.id.new_home_f2_1);
        f2Image2 = findViewById(R.id.new_home_f2_2);
        f3Image1 = findViewById(R.id.new_home_f3_1);
        f3Image2 = findViewById(R.id.new_home_f3_2);
        f3Image3 = findViewById(R.id.new_home_f3_3);
        f2Container = findViewById(R.id.new_home_f2);
        f3Container = findViewById(R.id.new_home_f3);
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        DisplayMetrics dm = ViewUtil.getDisplayMetrics(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeAd.getLayoutParams();
        // Banner height follows screen width. For example, a 1080 px wide screen gives 1080 / 3.13
        // = 345 px.
        layoutParams.height = (int) (dm.widthPixels / 3.13);
        showLoadingMessage("加载中");
        // Request sizes match the slots each section fills: F1 shows one image, F2 two and F3
        // three. showF2Ads and showF3Ads ignore entries beyond their slots.
        channelPresenter.loadTurnAds(5);
        channelPresenter.loadItemAds(8);
        channelPresenter.loadF1Ads(1);
        channelPresenter.loadF2Ads(2);
        channelPresenter.loadF3Ads(3);
        loadAreasIfNeeded();
        // The unread count is fetched only for a logged-in user, so the dot stays hidden
        // otherwise.
        if (LoginData.isLogIn(context)) {
            messagePresenter.loadUnreadCount();
        }
    }



    @Override
    public void onPushAdsLoaded(PushAdsData pushAdsData) {

    }

    @Override
    public void onPushAdsListLoaded(PushAdsListData listData) {

    }

    @Override
    public void onTopicLoaded(TopicByIdData topicData) {
        // A topic link opens the special page with the topic's title and HTML.
        Bundle extras = new Bundle();
        extras.putString("Title", topicData.getTitle());
        extras.putString("Content", topicData.getContent());
        openActivity(SpecialActivity.class, extras);
    }

    @Override
    public void onCodexAliasLoaded(CodexAliasPinyinLettersData codexAliasData) {

    }

    @Override
    public void onCodexByPinyinLoaded(MCodexDataByPinyinData codexByPinyinData) {

    }

    @Override
    public void onPushAdsListUpdated(PushAdsListData data) {

    }

    @Override
    public void onFailureLoad(int resultCode, String message) {
        PushAdsListData pushAdsListData = FileCache.readOrCreate("linkF1ChaoShi.js", PushAdsListData.class);
        onPushAdsListUpdated(pushAdsListData);
    }

    @Override
    public void onPushAdsListRefreshed(PushAdsListData data) {

    }

    private void loadAreasIfNeeded() {
        // Areas are requested only when AreaCache.ensureLoaded returns true.
        if (AreaCache.ensureLoaded()) {
            areaPresenter.loadAreas();
        }
    }

    @Override
    public void onAreasLoaded(List<Area> areas) {
        // A null result leaves the area cache untouched.
        if (areas != null) {
            AreaCache.cacheAreas(areas);
        }
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground refreshes the unread dot and reloads every section. The
        // home content therefore follows server changes without a restart.
        if (LoginData.isLogIn(context)) {
            messagePresenter.loadUnreadCount();
        }
        channelPresenter.loadTurnAds(5);
        channelPresenter.loadItemAds(8);
        channelPresenter.loadF1Ads(1);
        channelPresenter.loadF2Ads(2);
        channelPresenter.loadF3Ads(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens an ad entry's link through LinkLoader, which uses adPresenter and the entry's URL and
     * title.
     */
    private void openPushData(PushAdsListData.PushDatas data) {
        final String url = data.getUrl();
        String title = data.getTitle();
        new LinkLoader(this, adPresenter, url, title) {
            @Override
            protected void onLinkLoaded(String url, String title) {
                getBundle().putString("Title", title);
                getBundle().putString("URL", url);
                openActivity(SpecialActivity.class, getBundle());
            }
        };

    }

    /**
     * Shows an image from a URL in the given view, keeping the loading placeholder until a usable
     * bitmap arrives.
     */
    private void loadImage(String url, final ImageView imageView) {
        // Start and failure show the loading placeholder, so the slot is never left without an
        // image. A cancelled request leaves the view to the later request that replaced it.
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                imageView.setImageResource(R.mipmap.image_loading);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                imageView.setImageResource(R.mipmap.image_loading);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Bitmaps with zero width or height cannot be scaled, so they fall back to the
                // loading image.
                if ((bitmap != null) && (bitmap.getWidth() != 0) && (bitmap.getHeight() != 0)) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Height is scaled to keep the bitmap's aspect ratio at the view's current
                    // width. For example, a 750x300 bitmap in a 1080 px wide view gives 1080 / 750
                    // = 1.44, so the height becomes 432 px.
                    float ratio = (float) imageView.getWidth() / width;
                    float newHeight = height * ratio;
                    imageView.getLayoutParams().height = (int) newHeight;
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.mipmap.image_loading);
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void showTurnAds(final PushAdsListData data) {
        if (adList == null) {
            adList = new ArrayList<PushAdsListData.PushDatas>();
        } else {
            adList.clear();
        }
        // adList keeps its own copy of the items, while the banner adapter uses the list from data
        // directly.
        adList.addAll(data.getPushDatas());
        final List<PushAdsListData.PushDatas> pushDatas = data.getPushDatas();
        homeAd.setAdapter(new BaseListAdapter<PushAdsListData.PushDatas>(context, pushDatas, R.layout.home_ad_img) {
            @Override
            public void convert(ViewHolder holder, final PushAdsListData.PushDatas datas, boolean isScrolling) {
                holder.setImage(R.id.home_ad_iv, ViewUtil.identity(datas.getImgSrc()));
                holder.getView(R.id.home_ad_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = datas.getUrl();
                        // Clicking a banner whose URL is empty or only spaces does nothing.
                        if (!TextUtils.isEmpty(url.trim())) {
                            openPushData(datas);
                        }
                    }
                });
            }
        });
        homeAd.setFlowIndicator(adIndicator);
        homeAd.startAutoFlowTimer();
        // The cache file is written on a separate thread so file I/O does not block the UI thread.
        // It writes the same object the banner is showing.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileCache.writeJson("linkTurnAdChaoShi.js", data);
            }
        }.start();

    }

    @Override
    public void showTurnAdsError(int resultCode, String message) {
        PushAdsListData pushAdsListData = FileCache.readOrCreate("linkTurnAdChaoShi.js", PushAdsListData.class);
        // Nothing is shown while no copy has been saved yet.
        if (pushAdsListData != null) {
            showTurnAds(pushAdsListData);
        }
    }

    @Override
    public void showItemAds(final PushAdsListData data) {
        // A new adapter is built on every load, replacing the previous grid contents.
        channelGrid.setAdapter(new BaseListAdapter<PushAdsListData.PushDatas>(context, data.getPushDatas(), R.layout.item_new_home_channel) {
            @Override
            public void convert(final ViewHolder holder, final PushAdsListData.PushDatas datas, boolean isScrolling) {
                EmboldeningLineView emboldeningLineView = (EmboldeningLineView) holder.getView(R.id.item_new_chnanel_emboldening);
                ImageLoader.getInstance().displayImage(datas.getImgSrc(), emboldeningLineView.getImageView());
                emboldeningLineView.getTextView().setText(datas.getTitle());
                emboldeningLineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Channel cells open their link without the blank-URL check that the
                        // banner uses.
                        openPushData(datas);
                    }
                });
            }
        });
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileCache.writeJson("GetLinkPushChannel.js", data);
            }
        }.start();
    }

    @Override
    public void showItemAdsError(int resultCode, String message) {
        PushAdsListData pushAdsListData = FileCache.readOrCreate("GetLinkPushChannel.js", PushAdsListData.class);
        if (pushAdsListData != null) {
            showItemAds(pushAdsListData);
        }
    }

    @Override
    public void showF1Ads(final PushAdsListData data) {
        final List<PushAdsListData.PushDatas> pushDatas = data.getPushDatas();
        // An empty or missing list changes nothing and skips the cache write. An empty answer
        // therefore never overwrites the saved copy.
        if (pushDatas != null && pushDatas.size() > 0) {
            f1Image.setVisibility(View.VISIBLE);
            // Only index 0 has a slot, so further entries are ignored.
            for (int i = 0; i < pushDatas.size(); i++) {
                switch (i) {
                    case 0:
                        loadImage(pushDatas.get(0).getImgSrc(), f1Image);
                        f1Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPushData(pushDatas.get(0));
                            }
                        });
                        break;
                }
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileCache.writeJson("linkF1ChaoShi.js", data);
                }
            }.start();
        }
    }

    @Override
    public void showF1AdsError(int resultCode, String message) {
        // On failure, the saved copy is shown through the same path as a live result, including
        // the empty check.
        PushAdsListData pushAdsListData = FileCache.readOrCreate("linkF1ChaoShi.js", PushAdsListData.class);
        if (pushAdsListData != null) {
            showF1Ads(pushAdsListData);
        }
    }

    @Override
    public void showF2Ads(final PushAdsListData data) {
        final List<PushAdsListData.PushDatas> pushDatas = data.getPushDatas();
        if (pushDatas != null && pushDatas.size() > 0) {
            f2Container.setVisibility(View.VISIBLE);
            // Indexes 0 and 1 map to the two images. With a single entry, the second image and its
            // click handler stay as they were.
            for (int i = 0; i < pushDatas.size(); i++) {
                switch (i) {
                    case 0:
                        loadImage(pushDatas.get(0).getImgSrc(), f2Image1);
                        f2Image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPushData(pushDatas.get(0));
                            }
                        });
                        break;
                    case 1:
                        loadImage(pushDatas.get(1).getImgSrc(), f2Image2);
                        f2Image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPushData(pushDatas.get(1));
                            }
                        });
                        break;
                }
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileCache.writeJson("linkF2ChaoShi.js", data);
                }
            }.start();
        }
    }

    @Override
    public void showF2AdsError(int resultCode, String message) {
        // On failure, the saved F2 copy goes through the same checks as a live result.
        PushAdsListData pushAdsListData = FileCache.readOrCreate("linkF2ChaoShi.js", PushAdsListData.class);
        if (pushAdsListData != null) {
            showF2Ads(pushAdsListData);
        }

    }

    @Override
    public void showF3Ads(final PushAdsListData data) {
        final List<PushAdsListData.PushDatas> pushDatas = data.getPushDatas();
        if (pushDatas != null && pushDatas.size() > 0) {
            f3Container.setVisibility(View.VISIBLE);
            // Indexes 0 to 2 map to the three images. Later entries are ignored, and missing ones
            // leave their image unchanged.
            for (int i = 0; i < pushDatas.size(); i++) {
                switch (i) {
                    case 0:
                        loadImage(pushDatas.get(0).getImgSrc(), f3Image1);
                        f3Image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPushData(pushDatas.get(0));
                            }
                        });
                        break;
                    case 1:
                        loadImage(pushDatas.get(1).getImgSrc(), f3Image2);
                        f3Image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPushData(pushDatas.get(1));
                            }
                        });
                        break;
                    case 2:
                        loadImage(pushDatas.get(2).getImgSrc(), f3Image3);
                        f3Image3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPushData(pushDatas.get(2));
                            }
                        });
                        break;
                }
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileCache.writeJson("linkF3ChaoShi.js", data);
                }
            }.start();
        }
    }

    @Override
    public void showF3AdsError(int resultCode, String message) {
        // On failure, the saved F3 copy goes through the same checks as a live result.
        PushAdsListData pushAdsListData = FileCache.readOrCreate("linkF3ChaoShi.js", PushAdsListData.class);
        if (pushAdsListData != null) {
            showF3Ads(pushAdsListData);
        }

    }

    @Override
    public void onNewMessage(NewMessageData data) {

    }

    @Override
    public void onMessageFailed(int resultCode, String message) {

    }

    @Override
    public void onUnreadCount(int count) {
        // A count of zero or less hides the dot.
        if (count > 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnreadFailed(int resultCode, String message) {
        // On failure, the message text from the callback is shown as a toast.
        showToast(message);
    }

    @Override
    public void onMessageSynced() {

    }

    @Override
    public void onMessageListFailed(int resultCode, String message) {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onInformationFailed(int resultCode, String message) {

    }
}
