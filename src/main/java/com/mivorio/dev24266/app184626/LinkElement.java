/*
 * Chooses an item link from a link element's attributes, which arrive as indexes 0 to 2 for rel,
 * type and href. When href arrives, the link field is set only if type is null or text/html and
 * rel is null, self or alternate. For example, rel=alternate with type text/html is stored, while
 * rel=enclosure is dropped.
 */
package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementListener;
import com.xml.path.parser.ElementsListener;

final class LinkElement extends ElementListener {

    final RssNamespaceHandler namespaceHandler;
    
    /**
     * The empty starting values fail both checks, so an href reported before any rel or type is
     * dropped; values persist until the next callback overwrites them.
     */
    private String rel = "";
    
    private String type = "";
    
    private String href = "";
    
    LinkElement(final RssNamespaceHandler namespaceHandler, final ElementsListener type, final String path, final String... attrs) {
        super(type, path, attrs);
        this.namespaceHandler = namespaceHandler;
    }

    @Override
    public final void onAttribute(final int index, final String value, final Object bean) {
     
        switch (index) {
            case 0:
                rel = value;
                break;
                
            case 1:
                type = value;
                
                break;
                
            case 2:
                
                href = value;
                
                // End of event, check if these parameters indicate that
                // link element is supported
                if (type != null && !type.equals("text/html") ||
                        rel != null && !rel.equals("self") && !rel.equals("alternate")) {
                    // ignore
                } else {
                    ((FeedItemBuilder)bean).setField("link", value);
                }
                break;
                
            default:
                break;
        }
        
    }
    
}
