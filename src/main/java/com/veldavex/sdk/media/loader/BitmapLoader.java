/*
 * Decodes image files into Bitmaps through one shared, lazily created instance.
 */
package com.veldavex.sdk.media.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    private static BitmapLoader instance;

    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Decodes the image file at path; null when it cannot be decoded.
     */
    public Bitmap loadBitmap(String path) {
        // Decodes at full resolution, with no sampling options. ImageUtils.scaleBitmap can shrink
        // the result afterwards.
        return BitmapFactory.decodeFile(path);
    }
}
