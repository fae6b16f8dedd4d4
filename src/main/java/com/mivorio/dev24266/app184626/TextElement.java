/*
 * Writes an element's character data into the FeedItemBuilder bean under the column key given at
 * construction.
 */
package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

final class TextElement extends ElementListener {

    final String key;
    
    TextElement(final ElementsListener type, final String path, final String[] attrs, final String key) {
        super(type, path, attrs);
        this.key = key;
    }

    /**
     * Only leading whitespace is removed, so "\n  Hello " is stored as "Hello ".
     */
    @Override
    public final void onText(final String value, final Object bean) {
        // Clean up any space characters from a body start
        ((FeedItemBuilder)bean).setField(key, value.replaceAll("^\\s+", ""));
    }
    
}
