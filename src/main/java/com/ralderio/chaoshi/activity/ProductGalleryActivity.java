/*
 * Shows a product's images as a swipeable pager of large images, with a row of clickable
 * thumbnails, an index label and left and right arrows. initView takes the image list from the
 * launching screen's extra data, or from the instance kept across a configuration change.
 * initPresenters builds one large view and one thumbnail per image and wires up navigation.
 * currentIndex is shared by the page listener and both arrows, so swipes, thumbnail taps and arrow
 * clicks stay in step, and onPageSelected alone updates the label and the thumbnail highlight.
 */
package com.ralderio.chaoshi.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.ProductDetailData;

import util.DensityUtil;
import util.ToastUtil;

import app.widget.timer.ViewUtil;

import widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ProductGalleryActivity extends BaseMVPActivity{
    /**
     * May be null when there is neither extra data nor a kept instance; initPresenters then builds
     * an empty gallery.
     */
    List<ProductDetailData.ProductImage> imageList;

    TextView indexText;
    ViewPager bigPager;
    ImageView leftArrow;
    ImageView rightArrow;
    LinearLayout smallThumbs;

    /**
     * Page views built in advance, one per image; the adapter hands out these same objects instead
     * of creating pages.
     */
    List<ImageView> bigImageViews;

    /**
     * Zero-based index of the shown page, updated by onPageSelected and by the arrows.
     */
    int currentIndex;
    @Override
    public void createPresenters() {
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(context);
        titleBar.setTitle("商品图片");
        titleBar.showBackButton();
        titleBar.hideRightButton();
        setTitleBar(titleBar);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Unchecked cast: the extra data must be a ProductImage list. A recreated screen (after a
        // rotation) has no extra data and takes the list the screen before it kept.
        imageList = (List<ProductDetailData.ProductImage>) (getExtraData() != null ? getExtraData()
                : getLastCustomNonConfigurationInstance());
        setContentLayout(R.layout.product_gallery);
        indexText = findViewById(R.id.product_gallery_index);
        bigPager = findViewById(R.id.product_gallery_big);
        leftArrow = findViewById(R.id.product_gallery_left);
        rightArrow = findViewById(R.id.product_gallery_right);
        smallThumbs = findViewById(R.id.product_gallery_small);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returned here so initView on the recreated screen gets the same list back.
        return imageList;
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        if (imageList != null && imageList.size() > 0) {
            // The label starts at the first image, for example 1/5 for five images. With no images
            // it keeps the layout's text.
            indexText.setText("1/" + imageList.size());
        }

        bigImageViews = new ArrayList<>();

        //初始化小的缩略图列表
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtil.dpToPx(context,40),(int) DensityUtil.dpToPx(context,40),1f);
        // Each thumbnail is 40dp square with layout weight 1 and a 4dp gap on its right.
        params.setMargins(0,0, (int) DensityUtil.dpToPx(context,4),0);


        // Big views and thumbnails are built in the same order, so index i in imageList,
        // bigImageViews and smallThumbs is the same image; page selection and thumbnail clicks
        // rely on this. Both use the 320-size URL. Without a list the gallery stays empty.
        for (int i = 0; imageList != null && i < imageList.size(); i++) {
            FrameLayout smallFrameLayout = new FrameLayout(context);
            // The first thumbnail starts highlighted to match the pager's first page.
            if (i == 0) {
                smallFrameLayout.setBackgroundResource(R.mipmap.product_gallery_frame);
            } else {
                smallFrameLayout.setBackgroundResource(R.mipmap.product_gallery_frame_uncheck);
            }
            ImageView newBigImageView = new ImageView(context);
            ImageView newSmallImageView = new ImageView(context);

            ImageLoader.getInstance().displayImage(ViewUtil.identity(imageList.get(i).getImage320SizeUrl()), newBigImageView);
            ImageLoader.getInstance().displayImage(ViewUtil.identity(imageList.get(i).getImage320SizeUrl()), newSmallImageView);
            final int position = i;
            smallFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bigPager.setCurrentItem(position);
                }
            });
            smallFrameLayout.addView(newSmallImageView);

            smallThumbs.addView(smallFrameLayout,params);

            bigImageViews.add(newBigImageView);
        }

        bigPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bigImageViews.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {

                // Pages are the ImageViews themselves, so an identity check matches what
                // instantiateItem returns.
                return v == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in bigImageViews and is reused when the page
                // comes back.
                container.removeView(bigImageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(bigImageViews.get(position));
                return bigImageViews.get(position);
            }
        });

        //绑定导航
        bigPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes, thumbnail taps and arrow clicks alike. For example, position 2
                // of 5 sets the label to 3/5 and highlights only the third thumbnail.
                currentIndex = position;
                indexText.setText((currentIndex + 1) + "/" + bigImageViews.size());
                final int childCount = smallThumbs.getChildCount();
                //设置小的缩略图的背景
                for (int i = 0; i < childCount; i++) {
                    if (i == position) {
                        smallThumbs.getChildAt(i).setBackgroundResource(R.mipmap.product_gallery_frame);
                    } else {
                        smallThumbs.getChildAt(i).setBackgroundResource(R.mipmap.product_gallery_frame_uncheck);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first image a toast shows instead of moving.
                if (currentIndex > 0) {
                    currentIndex--;
                    bigPager.setCurrentItem(currentIndex);
                } else {
                    ToastUtil.show(context, "没有图片啦！");
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the last index: with 3 images, a click at index 2 shows the
                // toast.
                if (currentIndex < bigImageViews.size() -1 ) {
                    currentIndex++;
                    bigPager.setCurrentItem(currentIndex);
                } else {
                    ToastUtil.show(context, "没有图片啦！");
                }
            }
        });
    }
}
