/*
 * Turns a RssMediaGroup's field paths into the parser's listener list. Each known column key found
 * in the map becomes a character-data listener that writes that column. The ITEM path becomes a
 * tag listener that resets and saves the item builder. The group then appends its own listeners,
 * plus its media or thumbnail ones depending on the flags. Keys absent from the map are skipped,
 * so a group picks its fields just by what its map holds.
 */
package com.mivorio.dev24266.app184626;

import com.xml.path.parser.ElementsListener;

import java.util.ArrayList;
import java.util.Map;

public final class FeedElementCollector {

    public final void collectElements(final ArrayList elements, final RssMediaGroup current, final boolean includeThumbnails, final boolean includeMedia) {
        final Map fieldPaths;
        String value;
        
        fieldPaths = current.getFieldPaths();
        value = (String)fieldPaths.get("title");
        if (value != null) {
            addTextElement(elements, "title", value);
        }
        
        value = (String)fieldPaths.get("link");
        if (value != null) {
            addTextElement(elements, "link", value);
        }
        
        value = (String)fieldPaths.get("description");
        if (value != null) {
            addTextElement(elements, "description", value);
        }

        value = (String)fieldPaths.get("content");
        if (value != null) {
            addTextElement(elements, "content", value);
        }

        value = (String)fieldPaths.get("pubdate");
        if (value != null) {
            addTextElement(elements, "pubdate", value);
        }
        
        value = (String)fieldPaths.get("updated");
        if (value != null) {
            addTextElement(elements, "updated", value);
        }
        
        // Define content listener
        value = (String)fieldPaths.get("encoded");
        if (value != null) {
            addTextElement(elements, "encoded", value);
        }
        
        // ITEM is registered for TAG events rather than text, so its listener sees both the
        // opening and the closing item tag.
        value = (String)fieldPaths.get("ITEM");
        if (value != null) {
            // Add listener to send commit/rollback messages
            elements.add(new ItemElementListener(this, ElementsListener.TAG, value));
        }
        
        // Add elements related to this group
        current.addElements(elements);
        if (includeMedia) {
            current.addMediaElements(elements);
        } else if (includeThumbnails) {
            // includeMedia is false in this branch, so the second argument is always true; with
            // both flags false, no media or thumbnail listeners are added.
            current.addThumbnailElements(elements, !includeMedia);
        }
	}
    
    public static void addTextElement(final ArrayList elements, final String column, final String path){
        elements.add(new TextElement(ElementsListener.CHARACTER, path, new String[0], column));
    }
}
