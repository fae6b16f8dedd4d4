/*
 * Gives the parser its RSS 2.0 item paths: a fresh map of column keys to paths under
 * /rss/channel/item, and the same item path as the base. When enabled at construction, it also
 * adds a listener for the url attribute of Media RSS content elements.
 */
package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ItemFeedParser extends RssMediaGroup {

    private boolean includeMediaContent = false;
    
    public ItemFeedParser(boolean includeMedia) {
        this.includeMediaContent = includeMedia;
    }
    
    @Override
    public final Map getFieldPaths() {
        final Map paths;
        
        paths = new HashMap();
        paths.put("title", "/rss/channel/item/title");
        paths.put("link", "/rss/channel/item/link");
        paths.put("description", "/rss/channel/item/description");
        paths.put("pubdate", "/rss/channel/item/pubDate");
        // The bracketed namespace URI qualifies the element, so only encoded elements in the
        // content module namespace match.
        paths.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        // There is no content or updated key here, so the collector registers no listeners for
        // those columns.
        paths.put("ITEM", "/rss/channel/item");
        
        return paths;
    }

    @Override
    public final String getBasePath() {
        return "/rss/channel/item";
    }
    
    @Override
    public final void addElements(final ArrayList elements) {
        // Add content listener if enabled
        if (includeMediaContent) {
            // Listener to handle the content
            elements.add(new MediaContentElement(this, ElementsListener.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", "url"));
        }
    }
    
    
}
