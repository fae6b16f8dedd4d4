/*
 * Runs the refresh against stub feeds and reads the results back through the provider. The RSS
 * test checks the columns of both stored entries, then refreshes again with the same, a missing
 * and a non-XML feed and expects the count unchanged; the Atom test checks link resolution against
 * xml:base and the date fallback.
 */
package com.mivorio.dev24266.app184626;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FeedRefreshTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The entries list URI sorts by pubdate DESC, so position 0 is the newest entry.
     */
    private Cursor entries() {
        return resolver.query(EntryColumns.ENTRIES_LIST_URI, null, null, null, null);
    }

    private static String text(final Cursor cursor, final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Test
    public void rssFeedBecomesEntriesOnceAndSurvivesBadFeeds() throws Exception {
        final String base = StartApp.serve();
        // Drops base's last character so that host plus a path starting with a slash matches the
        // stored links.
        final String host = base.substring(0, base.length() - 1);
        StartApp.start(base + "rss.xml");

        Cursor cursor = entries();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("First <b>news</b>", text(cursor, "title"));
        assertEquals(host + "/first.html", text(cursor, "link"));
        assertEquals("<p>The first <i>story</i>.</p>", text(cursor, "description"));
        // The summary is the description's HTML turned into plain text and trimmed, so its tags
        // are gone.
        assertEquals("The first story.", text(cursor, "summary"));
        assertEquals("<p>The whole first story.</p>", text(cursor, "content"));
        assertEquals("2026-12-15T09:30:00Z", text(cursor, "pubdate"));
        assertEquals(host + "/thumb.png", text(cursor, "thumb"));
        assertEquals(host + "/first.mp4", text(cursor, "media_link"));
        assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("has_been_read")));
        // Equal file lengths show the thumbnail was copied into the cache file that _data names.
        assertEquals(new File("stubs/feeds/thumb.png").length(), new File(text(cursor, "_data")).length());
        cursor.moveToNext();
        assertEquals("2026-12-14T08:00:00Z", text(cursor, "pubdate"));
        // This entry has no thumbnail, so nothing was downloaded and _data stays null.
        assertNull(text(cursor, "_data"));
        cursor.close();

        // Again, then a missing and a malformed feed: nothing is added or lost
        new FeedRefreshTask(resolver, true).execute(base + "rss.xml").get();
        // A missing feed fails when opened, before any channel lookup, so nothing is written.
        new FeedRefreshTask(resolver, true).execute(base + "missing.xml").get();
        // An image opens but fails to parse after the channel lookup; the stored entries stay as
        // they were.
        new FeedRefreshTask(resolver, true).execute(base + "thumb.png").get();
        cursor = entries();
        assertEquals(2, cursor.getCount());
        cursor.close();

        // The repeated refresh found the channel by its link instead of adding a second one.
        cursor = resolver.query(ChannelColumns.CHANNELS_URI, null, "link=?", new String[] {base + "rss.xml"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // last_update was written by formatDate, which DateParser reads back.
        assertNotNull(DateParser.parse(text(cursor, "last_update")));
        cursor.close();
    }

    @Test
    public void atomLinksResolveAgainstXmlBaseAndSkipOtherKinds() throws Exception {
        final String base = StartApp.serve();
        StartApp.start(base + "atom.xml");

        final Cursor cursor = entries();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Atom entry", text(cursor, "title"));
        // The entry's link was resolved against an xml:base, giving an absolute URL under base.
        assertEquals(base + "posts/atom-entry.html", text(cursor, "link"));
        assertEquals("An Atom summary", text(cursor, "summary"));
        assertEquals("<p>Atom content</p>", text(cursor, "content"));
        // With no pubdate the builder falls back to updated, reformatted as fixed-width UTC text.
        assertEquals("2026-12-16T10:15:30Z", text(cursor, "pubdate"));
        assertEquals("2026-12-16T10:15:30Z", text(cursor, "updated"));
        cursor.moveToNext();
        assertEquals(base + "blog/second.html", text(cursor, "link"));
        assertEquals("2026-12-14T06:00:00Z", text(cursor, "pubdate"));
        assertNull(text(cursor, "content"));
        cursor.close();
    }

}
