package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Atom entry paths for FeedElementCollector: the summary is stored as description, and updated
 * stands in for the missing pubdate.
 */
public final class RssNamespaceHandler extends RssMediaGroup {

    static final String FEED = "/[http://www.w3.org/2005/Atom]feed";

    static final String ENTRY = FEED + "/[http://www.w3.org/2005/Atom]entry";

    static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

    @Override
    public final Map getFieldPaths() {
        final Map paths;

        paths = new HashMap();
        paths.put("title", ENTRY + "/[http://www.w3.org/2005/Atom]title");
        paths.put("description", ENTRY + "/[http://www.w3.org/2005/Atom]summary");
        paths.put("content", ENTRY + "/[http://www.w3.org/2005/Atom]content");
        paths.put("updated", ENTRY + "/[http://www.w3.org/2005/Atom]updated");
        paths.put("ITEM", ENTRY);

        return paths;
    }

    @Override
    public final String getBasePath() {
        return ENTRY;
    }

    /**
     * Adds the entry link listener (rel, type, href) and the entry and feed xml:base listeners.
     */
    @Override
    public final void addElements(final ArrayList elements) {
        elements.add(new LinkElement(this, ElementsListener.ATTRIBUTE, ENTRY + "/[http://www.w3.org/2005/Atom]link", "rel", "type", "href"));
        elements.add(new XmlBaseElement(this, ElementsListener.ATTRIBUTE, ENTRY, XML_BASE));
        elements.add(new FeedXmlBaseElement(this, ElementsListener.ATTRIBUTE, FEED, XML_BASE));
    }

}
