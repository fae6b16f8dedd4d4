package com.mivorio.dev24266.app184626;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URIs of the RSS entries.
 *
 */
public final class EntryColumns implements BaseColumns {

    /**
     * The URI of the entries.
     */
    public static final Uri ENTRIES_URI = Uri.parse("content://com.mivorio.dev24266.app184626.provider.RSSFeed/entries");

    /**
     * The URI of the entries list.
     */
    public static final Uri ENTRIES_LIST_URI = Uri.parse("content://com.mivorio.dev24266.app184626.provider.RSSFeed/entrieslist");

}
