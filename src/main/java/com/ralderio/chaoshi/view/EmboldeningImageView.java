/*
 * ImageView that brightens its image through a color filter that adds a fixed value to the red,
 * green and blue of every pixel.
 */
package com.ralderio.chaoshi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可调亮度的图片
 */
public class EmboldeningImageView extends ImageView {
    public EmboldeningImageView(Context context) {
        super(context);
    }

    public EmboldeningImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmboldeningImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmboldeningImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBoldness(int boldness) {
        ColorMatrix cm = new ColorMatrix();

        // The fifth column is an offset on the 0 to 255 scale. With boldness 30, a red value of
        // 100 becomes 130, and results clamp at 255. Alpha is unchanged, and 0 gives the identity
        // matrix, which restores the original colors.
        cm.set(new float[] {
                1, 0, 0, 0, boldness,
                0, 1, 0, 0, boldness,
                0, 0, 1, 0, boldness,
                0, 0, 0, 1, 0 });

        setColorFilter(new ColorMatrixColorFilter(cm));
    }

}
