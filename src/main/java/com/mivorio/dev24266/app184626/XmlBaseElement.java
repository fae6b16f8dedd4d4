package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

/**
 * Simple xml:base listener.
 */

final class XmlBaseElement extends ElementListener {

    final RssNamespaceHandler namespaceHandler;
    
    XmlBaseElement(final RssNamespaceHandler namespaceHandler, final ElementsListener tag, final String path, final String... attrs) {
        super(tag, path, attrs);
        this.namespaceHandler = namespaceHandler;
    }
    
    /**
     * size 0 is the first requested attribute. Its value goes to the xmlbase field; a null value
     * leaves the field untouched and other sizes are ignored.
     */
    @Override
    public final void onAttribute(final int size, final String value, final Object bean) {
        switch (size) {
            case 0:
                if (value != null) {
                    ((FeedItemBuilder)bean).setField("xmlbase", value);
                }
                break;
                
            default:
               break;
        }
    }

    
}
