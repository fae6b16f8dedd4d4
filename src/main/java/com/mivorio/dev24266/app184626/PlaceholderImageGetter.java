package com.mivorio.dev24266.app184626;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Shared by every adapter; each call returns the same static transparent ColorDrawable instance.
 */
final class PlaceholderImageGetter implements Html.ImageGetter {

    /**
     * Returns a simple color drawable placeholder no matter what.
     * 
     *
     * @param source the source.
     * @return the drawable image.
     */
    @Override
    public final Drawable getDrawable(final String source) {
        return RSSEntryAdapter.placeholderDrawable;
    }
    
}
