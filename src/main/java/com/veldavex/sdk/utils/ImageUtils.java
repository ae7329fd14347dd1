/*
 * Resizes bitmaps for upload or display.
 */
package com.veldavex.sdk.utils;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Scales the bitmap so that its longer side is maxSide, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(int maxSide, Bitmap bitmap) {
        // The longer side is always scaled to maxSide, upward too. 4000×3000 with 1000 gives scale
        // 0.25 and 1000×750, while 500×200 gives 1000×400. The last argument turns on filtering.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
