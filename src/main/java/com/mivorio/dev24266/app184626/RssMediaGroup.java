package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementsListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * One feed group for FeedElementCollector: its paths by builder field, its own listeners and the
 * Media RSS listeners under its base path.
 */
public abstract class RssMediaGroup {

    static final String MEDIA_NAMESPACE = "[http://search.yahoo.com/mrss/]";

    /**
     * Builder field names mapped to XML paths; ITEM maps the path of one entry.
     */
    public abstract Map getFieldPaths();

    /**
     * Path of one entry.
     */
    public abstract String getBasePath();

    public abstract void addElements(ArrayList elements);

    /**
     * media:thumbnail url becomes the entry's thumb; with includeGroup also inside media:group.
     */
    public void addThumbnailElements(final ArrayList elements, final boolean includeGroup) {
        elements.add(new MediaThumbnailElement(ElementsListener.ATTRIBUTE, getBasePath() + "/" + MEDIA_NAMESPACE + "thumbnail", "url"));
        if (includeGroup) {
            elements.add(new MediaThumbnailElement(ElementsListener.ATTRIBUTE, getBasePath() + "/" + MEDIA_NAMESPACE + "group/" + MEDIA_NAMESPACE + "thumbnail", "url"));
        }
    }

    public void addMediaElements(final ArrayList elements) {
        addThumbnailElements(elements, true);
    }

}
