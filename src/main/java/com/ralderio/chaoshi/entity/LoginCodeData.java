/*
 * Holds a validation-code image as a string and turns it into a Bitmap when asked.
 */
package com.ralderio.chaoshi.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import dj.ImageUtils;

public class LoginCodeData {

    private String ValidateCodeImage;

    /**
     * Returns null when the string is null or empty, so callers must handle a missing image. Any
     * other string is handed to ImageUtils.decodeBitmap, which does the decoding.
     */
    public Bitmap transformBitMap(){
        return !TextUtils.isEmpty(ValidateCodeImage) ? ImageUtils.decodeBitmap(ValidateCodeImage) : null;
    }
}
