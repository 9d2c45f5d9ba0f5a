/*
 * Draws a row of light grey dashes across its width, each filling the full height. Each dash
 * covers three quarters of a 16dip cell and leaves a one-quarter gap. onMeasure records the size
 * it is given, and onDraw uses that size.
 */
package com.ralderio.chaoshi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ralderio.chaoshi.R;

public class AntLineView extends View {

    int viewWidth,viewHeight;

    public AntLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AntLineView(Context context) {
        super(context);
    }

    public AntLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AntLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used whatever the mode, so under wrap_content the view fills the
        // space the parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制蚂蚁线
        float lineWidth  = getContext().getResources().getDimension(R.dimen.dimen_16_dip);
        // Example: a width of 100px and a cell of 32px give 3.125. Since 100 % 32 is 4, one is
        // added to make 4.125, and the loop draws dashes for i = 0 to 4.
        float lineNumber = viewWidth / lineWidth ;
        Paint paint = new Paint();
        paint.setColor(0XFFE1E1E1);
        paint.setAntiAlias(true);
        if(viewWidth % lineWidth != 0) {
            lineNumber += 1;
        }
        for(int i = 0; i < lineNumber ; i++){
            // Dash i spans x from lineWidth*i to lineWidth*(i+0.75). For a 32px cell that is 0 to
            // 24, then 32 to 56.
            canvas.drawRect(lineWidth * i,0,lineWidth * (i+0.75f),viewHeight,paint);
        }
    }

}
