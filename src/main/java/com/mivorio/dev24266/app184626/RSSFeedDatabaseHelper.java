package com.mivorio.dev24266.app184626;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

/**
 * Opens rssfeed.db at schema version 2 and trims old entries each time an instance is constructed.
 */
final class RSSFeedDatabaseHelper extends SQLiteOpenHelper {
    
    RSSFeedDatabaseHelper(final Context context) {
        // trimOldEntries opens the writable database, so onCreate or onUpgrade runs inside this
        // constructor rather than on a first query.
        super(context, "rssfeed.db", null, 2);

        // Allow only finite amount of cached rss entries
        trimOldEntries();
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Create the channel table
        db.execSQL("CREATE TABLE rssfeed_channel (" + 
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
                "title TEXT UNIQUE," + 
                "link TEXT UNIQUE," +
                "last_update TEXT" + 
                ");");

        // Create the entry table
        db.execSQL("CREATE TABLE rssfeed_entry (" + 
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
                "channel_id INTEGER," + 
                "title TEXT," + 
                "description TEXT," +
                "summary TEXT," +
                "content TEXT," +
                "link TEXT," +
                "pubdate TEXT," +
                "updated TEXT," +
                "author TEXT," +
                "thumb TEXT," +
                "has_been_read boolean," +
                // Version 2 columns
                "media_link TEXT," +
                // File location
                "_data TEXT" +
                ");");
    }

    /**
     * From version 1, entries are kept and media_link is added. Any other old version drops both
     * tables and the cached files and starts empty.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        assert newVersion == 2;

        // Try to perform a simple alter table instead of creating new tables if previous version is 1
        if ((oldVersion == 1) && (newVersion == 2)) {
            try {
                // Any SQLException is swallowed, so the upgrade still completes and the stored
                // version becomes 2.
                db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
            } catch (SQLException e) {
                // The alter table failed, ignore
            }
        } else {
            // Dropping the tables loses all channels and entries, so their cached files are
            // deleted as well.
            db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
            db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");

            // Delete all cached files in the device storage
            deleteCachedFiles();

            onCreate(db);
        }
    }

    /**
     * The cache folder of downloaded thumbnails.
     */
    static File cacheDir() {
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev24266.app184626/cache");
    }

    /**
     * Deletes the cached files from external storage.
     */
    private static void deleteCachedFiles() {
        // Only files directly inside the cache directory are deleted; a subdirectory that is not
        // empty stays.
        File dir;
        String[] children;

        // Find the base directory
        dir = cacheDir();
        if (dir.isDirectory()) {
            // Directory exists
            children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // Delete child. Failure intentionally ignored, file might not exists
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Trims every channel with more than 200 entries down to its newest 100 entries.
     */
    private void trimOldEntries() {
        final SQLiteDatabase db;
        Cursor channelCursor = null;
        Cursor oldEntryCursor = null;

        // Fetch existing rss channels
        db = getWritableDatabase();
        // Column 0 is _id and is read by index below, so _id must stay first in the channel table.
        channelCursor = db.rawQuery("SELECT * FROM rssfeed_channel", null);

        if (channelCursor != null) {
            if (channelCursor.moveToFirst()) {
                do {
                    String whereClause;
                    SQLiteStatement statement;
                    long channelId;

                    // Fetch channel id
                    channelId = channelCursor.getLong(0);

                    // channelId is a long read from the database, so the concatenated SQL contains
                    // only digits here.
                    whereClause = " WHERE channel_id=" + channelId;

                    // Find out how many items exists for the current channel
                    statement = db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry" + whereClause);
                    // Threshold 200, keep 100: a channel with 201 entries drops to 100, while one
                    // with 200 is left alone. LIMIT -1 OFFSET 100 selects every row after the 100
                    // newest. pubdate is TEXT, so newest follows string order of the stored dates.
                    if (statement.simpleQueryForLong() > 200L) {

                        // Close the previous channel's old items
                        if (oldEntryCursor != null) {
                            oldEntryCursor.close();
                        }

                        // Read old items from the db
                        oldEntryCursor = db.rawQuery("SELECT * FROM rssfeed_entry WHERE " +
                                "_id in( " +
                                "SELECT _id FROM rssfeed_entry" +
                                whereClause +
                                // Order by date and limit the result set
                                " ORDER BY pubdate DESC" +
                                " LIMIT -1 OFFSET 100)",
                                null);

                        // Delete all media files related to these items
                        if (oldEntryCursor.moveToFirst()) {
                            // Files are deleted before the rows, since those rows hold the only
                            // record of the file paths.
                            do {
                                int columnIndex;

                                // Find out the stored file location
                                columnIndex = oldEntryCursor.getColumnIndex("_data");
                                // getColumnIndex gives -1 for a missing column, which skips file
                                // deletion for that row, and so does an entry without a file.
                                if (columnIndex != -1 && !oldEntryCursor.isNull(columnIndex)) {
                                    File file;
                                    String fileName;

                                    fileName = oldEntryCursor.getString(columnIndex);

                                    // Load the file reference
                                    file = new File(fileName);
                                    if (file.exists()) {
                                        // Delete media file
                                        file.delete();
                                    }
                                }
                            } while(oldEntryCursor.moveToNext());
                        }

                        // Delete entries from the database.
                        db.execSQL("DELETE FROM rssfeed_entry WHERE " +
                                "_id in( " +
                                "SELECT _id FROM rssfeed_entry" +
                                whereClause +
                                // Order by date and limit the result set
                                " ORDER BY pubdate DESC" +
                                " LIMIT -1 OFFSET 100)");
                    }
                    statement.close();
                } while(channelCursor.moveToNext());
            }
        }

        if (channelCursor != null) {
            channelCursor.close();
        }
        if (oldEntryCursor != null) {
            oldEntryCursor.close();
        }
    }
    
}
