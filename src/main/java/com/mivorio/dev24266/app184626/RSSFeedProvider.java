/*
 * Serves two SQLite tables through five URI forms: table maps each form to a table, where and
 * whereArgs narrow the row forms to one _id, and query, insert, update and delete pass straight to
 * the helper's database. The entrieslist form reads the entry table but sorts by pubdate DESC when
 * the caller gives no order. openFile serves the _data file of a single entry.
 */
package com.mivorio.dev24266.app184626;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Channels and entries of content://com.mivorio.dev24266.app184626.provider.RSSFeed, stored by
 * RSSFeedDatabaseHelper. Every change notifies the entries URI, which the list's cursor watches.
 */
public final class RSSFeedProvider extends ContentProvider {

    static final String AUTHORITY = "com.mivorio.dev24266.app184626.provider.RSSFeed";

    private static final int CHANNELS = 1;

    private static final int CHANNEL_ID = 2;

    private static final int ENTRIES = 3;

    private static final int ENTRY_ID = 4;

    private static final int ENTRIES_LIST = 5;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The # forms match a numeric last segment, which isRow, where and whereArgs then treat as
        // the row id.
        matcher.addURI(AUTHORITY, "channels", CHANNELS);
        matcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        matcher.addURI(AUTHORITY, "entries", ENTRIES);
        matcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
        matcher.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
    }

    private RSSFeedDatabaseHelper helper;

    @Override
    public final boolean onCreate() {
        helper = new RSSFeedDatabaseHelper(getContext());
        return true;
    }

    /**
     * Both entries and entrieslist map to the entry table; only the default sort in query tells
     * them apart. Any other URI throws IllegalArgumentException, which query, getType, insert,
     * update and delete reach before touching the data.
     */
    private static String table(final Uri uri) {
        switch (matcher.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "rssfeed_channel";
            case ENTRIES:
            case ENTRY_ID:
            case ENTRIES_LIST:
                return "rssfeed_entry";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * A channels/# or entries/# URI.
     */
    private static boolean isRow(final Uri uri) {
        final int match = matcher.match(uri);
        return match == CHANNEL_ID || match == ENTRY_ID;
    }

    /**
     * Adds the row id of a row URI to the selection.
     */
    private static String where(final Uri uri, final String selection) {
        // For entries/7 with selection "channel_id=?" the result is "(channel_id=?) AND (_id=?)";
        // a null selection gives just "_id=?".
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] whereArgs(final Uri uri, final String[] selectionArgs) {
        // The id goes after the caller's arguments, matching the placeholder order that where
        // builds: args ["3"] on entries/7 become ["3", "7"].
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Only the entrieslist form gets a default order; pubdate holds fixed-width UTC text from
        // formatDate, so text order is time order.
        final Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder == null && matcher.match(uri) == ENTRIES_LIST ? "pubdate DESC" : sortOrder);
        // Every cursor, even one over channels, watches the entries URI, the one URI that each
        // change below notifies.
        cursor.setNotificationUri(getContext().getContentResolver(), EntryColumns.ENTRIES_URI);
        return cursor;
    }

    @Override
    public final String getType(final Uri uri) {
        // entries/7 gives "vnd.android.cursor.item/vnd." plus the authority and ".rssfeed_entry";
        // plain entries gives the dir form.
        return (isRow(uri) ? "vnd.android.cursor.item/vnd." : "vnd.android.cursor.dir/vnd.")
                + AUTHORITY + "." + table(uri);
    }

    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        // The new id is appended to the URI as given; SQLiteDatabase.insert reports a failed
        // insert as -1.
        final long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
        return count;
    }

    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(EntryColumns.ENTRIES_URI, null);
        return count;
    }

    /**
     * Opens the file named in the _data column of an entries/# row.
     */
    @Override
    public final ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Files are served only for single entries; openFileHelper looks up the _data column of
        // that row and opens the path it names.
        if (matcher.match(uri) != ENTRY_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        return openFileHelper(uri, mode);
    }

}
