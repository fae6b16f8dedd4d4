package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

/**
 * Simple xml:base listener.
 */

final class XmlBaseElement extends ElementListener {

    final RssNamespaceHandler namespaceHandler;
    
    XmlBaseElement(final RssNamespaceHandler namespaceHandler, final ElementsListener type, final String path, final String... attrs) {
        super(type, path, attrs);
        this.namespaceHandler = namespaceHandler;
    }
    
    /**
     * Index 0 is the first requested attribute. Its value goes to the xmlbase field; a null value
     * leaves the field untouched and other indexes are ignored.
     */
    @Override
    public final void onAttribute(final int index, final String value, final Object bean) {
        switch (index) {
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
