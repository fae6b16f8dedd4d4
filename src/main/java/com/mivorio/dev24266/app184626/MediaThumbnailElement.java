package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

final class MediaThumbnailElement extends ElementListener {

    MediaThumbnailElement(final ElementsListener type, final String path, final String... attrs) {
        super(type, path, attrs);
    }

    /**
     * Stores the url attribute as thumb; an element without one changes nothing.
     */
    @Override
    public final void onAttribute(final int index, final String value, final Object bean) {
        if (value != null) {
            ((FeedItemBuilder)bean).setField("thumb", value);
        }
    }

}
