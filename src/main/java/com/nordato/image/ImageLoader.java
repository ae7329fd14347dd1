package com.nordato.image;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    /** Loads url into view, showing placeholderRes until it arrives, if it fails and if url is empty. */
    public static void loadImage(ImageView view, String url, int placeholderRes) {
        Picasso.with(view.getContext()).load(url == null || url.isEmpty() ? null : url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
