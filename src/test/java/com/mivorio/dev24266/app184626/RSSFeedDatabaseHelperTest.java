/*
 * Opens RSSFeedDatabaseHelper directly on the app's database. One test fills two channels around
 * the two-hundred mark and reopens to check which entries and thumbnail files survive; the other
 * builds a version-1 schema by hand and checks that opening upgrades it without losing rows.
 */
package com.mivorio.dev24266.app184626;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RSSFeedDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static long count(final SQLiteDatabase db, final long channelId) {
        // The channel id is a long, so concatenating it into the SQL needs no quoting.
        return db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId).simpleQueryForLong();
    }

    @Test
    public void trimKeepsNewestHundredOfChannelsOverTwoHundred() throws Exception {
        SQLiteDatabase db = new RSSFeedDatabaseHelper(context).getWritableDatabase();
        final File oldest = File.createTempFile("thumb", null);
        final File newest = File.createTempFile("thumb", null);
        for (int channel = 1; channel <= 2; channel++) {
            db.execSQL("INSERT INTO rssfeed_channel (link) VALUES (?)", new Object[] {"http://feed/" + channel});
            // Channel 1 gets 201 entries and channel 2 gets 200, one above and one at the
            // two-hundred mark in the test's name.
            for (int i = 0; i < 202 - channel; i++) {
                final ContentValues values = new ContentValues();
                values.put("channel_id", channel);
                // The index becomes minutes and seconds, so pubdate text sorts in insertion order;
                // i = 101 gives 00:01:41.
                values.put("pubdate", String.format("2026-01-01T00:%02d:%02dZ", i / 60, i % 60));
                // Only the first and the 201st entry of a channel name a file; i reaches 200 only
                // in channel 1.
                values.put("_data", i == 0 ? oldest.getPath() : i == 200 ? newest.getPath() : null);
                db.insert("rssfeed_entry", null, values);
            }
        }

        // The checks run on a fresh helper and expect the trim to have happened by the time it
        // opens the database.
        db = new RSSFeedDatabaseHelper(context).getReadableDatabase();
        assertEquals(100, count(db, 1));
        assertEquals(200, count(db, 2));
        // Keeping the newest 100 of 201 drops i = 0 to 100, so the oldest row left is i = 101.
        assertEquals("2026-01-01T00:01:41Z", db.compileStatement("SELECT MIN(pubdate) FROM rssfeed_entry WHERE channel_id=1").simpleQueryForString());
        // The oldest entry's file is deleted along with its row, while the newest entry's file
        // stays.
        assertFalse(oldest.exists());
        assertTrue(newest.exists());
    }

    @Test
    public void upgradeFromVersionOneKeepsEntries() {
        // Uses the same database file name the helper opens, so the helper finds it at version 1.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rssfeed.db"), null);
        db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE, link TEXT UNIQUE, last_update TEXT)");
        db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, link TEXT, pubdate TEXT, thumb TEXT, _data TEXT)");
        db.execSQL("INSERT INTO rssfeed_entry (channel_id, title) VALUES (1, 'kept')");
        db.setVersion(1);
        db.close();

        db = new RSSFeedDatabaseHelper(context).getReadableDatabase();
        // Opening through the helper runs the upgrade to version 2.
        assertEquals(2, db.getVersion());
        // Selecting media_link fails unless the upgrade added that column, and the row written
        // before it must still be there.
        final Cursor cursor = db.rawQuery("SELECT title, media_link FROM rssfeed_entry", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("kept", cursor.getString(0));
        cursor.close();
    }

}
