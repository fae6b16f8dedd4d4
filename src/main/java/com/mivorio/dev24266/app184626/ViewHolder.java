package com.mivorio.dev24266.app184626;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row set of child views, stored as the row tag. entryId feeds the list anchoring in
 * onContentChanged.
 */
final class ViewHolder {

    /**
     * Title.
     */
    TextView titleView = null;
    
    /**
     * Description.
     */
    TextView descriptionView = null;
    
    /**
     * Date.
     */
    TextView dateView = null;
    
    // Thumbnail
    ImageView thumbnailView = null;
    
    /**
     * Identifier of the bound entry.
     */
    int entryId = 0;
    
}
