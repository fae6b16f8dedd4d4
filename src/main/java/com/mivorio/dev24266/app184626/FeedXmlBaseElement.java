package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

/**
 * Simple xml:base listener for feed attributes.
 */

final class FeedXmlBaseElement extends ElementListener {

    final RssNamespaceHandler namespaceHandler;
    
    FeedXmlBaseElement(final RssNamespaceHandler namespaceHandler, final ElementsListener type, final String path, final String... attrs) {
        super(type, path, attrs);
        this.namespaceHandler = namespaceHandler;
    }
    
    /**
     * Same handling as XmlBaseElement but stored under feed_xmlbase, so the two values never
     * overwrite each other. A null value or any index other than 0 changes nothing.
     */
    @Override
    public final void onAttribute(final int index, final String value, final Object bean) {
        switch (index) {
            case 0:
                if (value != null) {
                    ((FeedItemBuilder)bean).setField("feed_xmlbase", value);
                }
                break;
                
            default:
               break;
        }
    }

    
}
