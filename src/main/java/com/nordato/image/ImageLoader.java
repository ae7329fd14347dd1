package com.nordato.image;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    /** Loads url into view, showing placeholderRes until it arrives and if it fails. */
    public static void loadImage(ImageView view, String url, int placeholderRes) {
        Picasso.with(view.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
