/*
 * Stores any attribute value it is given, whatever its index, as the media_link field of the
 * FeedItemBuilder bean; the item parser registers it for the url attribute of Media RSS content.
 */
package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

final class MediaContentElement extends ElementListener {

    final ItemFeedParser itemFeedParser;

    MediaContentElement(final ItemFeedParser itemFeedParser, final ElementsListener type, final String path, final String... attrs) {
        super(type, path, attrs);
        this.itemFeedParser = itemFeedParser;
    }

    @Override
    public final void onAttribute(final int index, final String value, final Object bean) {
        ((FeedItemBuilder)bean).setField("media_link", value);
    }

}
