/*
 * LinearLayout holding an image and text inflated from emboldening_view, which brightens the image
 * while a press is in progress. The getters expose the inner views so callers can set their
 * content. onTouchEvent drives EmboldeningImageView.setBoldness from the touch action.
 */
package com.ralderio.chaoshi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * 图文视图，按下时提亮图片
 */
public class EmboldeningLineView extends LinearLayout {

    private LinearLayout contentView;
    private EmboldeningImageView imageView;
    private TextView textView;

    public EmboldeningImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public EmboldeningLineView(Context context) {
        super(context);
        initViews();
    }

    public EmboldeningLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmboldeningLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmboldeningLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent and then added, so its root becomes this view's
        // only child. The R.id lookups run on that root.
        contentView = (LinearLayout)inflate(getContext(), R.layout.emboldening_view,null);
        imageView = contentView.findViewById(R.id.emboldening_view_image);
        textView = contentView.findViewById(R.id.emboldening_view_text);
        addView(contentView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The image brightens on DOWN and returns on UP, or on CANCEL when a parent takes the
        // gesture. UP and CANCEL arrive here only if this view consumed the DOWN, which
        // View.onTouchEvent does when the view is clickable.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // 30 is added to each color channel, as EmboldeningImageView.setBoldness does.
                imageView.setBoldness(30);
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                imageView.setBoldness(0);
                break;
        }

        // Setting boldness does not consume the event, so returning the superclass result keeps
        // normal click handling.
        return super.onTouchEvent(event);
    }
}
