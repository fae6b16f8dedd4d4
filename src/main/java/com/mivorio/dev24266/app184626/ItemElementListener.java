/*
 * Marks item boundaries while parsing: an item's start tag resets the FeedItemBuilder bean and its
 * end tag saves it, so fields set between the two tags form one entry.
 */
package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

final class ItemElementListener extends ElementListener {

    final FeedElementCollector collector;
    
    ItemElementListener(final FeedElementCollector feedElementCollector, final ElementsListener type, final String path, final String... attrs) {
        super(type, path, attrs);
        this.collector = feedElementCollector;
    }
    
    @Override
    public final void onTag(final boolean start, final Object bean) {
        if (start) {
            // Start a new item builder
            ((FeedItemBuilder)bean).reset();
        } else {
            // Save the item
            ((FeedItemBuilder)bean).save();
        }
    }
    
}
