package com.ralderio.chaoshi.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Images for WeChat messages.
 */
public class WxImageUtil {

    /**
     * The bitmap as PNG bytes (a message's thumbnail); with needRecycle the bitmap is recycled
     * afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
