/*
 * Drives RSSEntryAdapter through a started RSSFeedActivity whose rows come from entries inserted
 * straight through the provider. One test checks title, summary and age text of plain rows, one
 * the thumbnail loading of media rows, and one that the top visible entry stays put when newer
 * entries arrive.
 */
package com.mivorio.dev24266.app184626;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RSSEntryAdapterTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Rows carry no channel, and pubdate goes through formatDate, the same text format a refresh
     * stores.
     */
    private void insert(final String title, final String summary, final Date pubdate) {
        final ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("summary", summary);
        values.put("pubdate", FeedItemBuilder.formatDate(pubdate));
        resolver.insert(EntryColumns.ENTRIES_URI, values);
    }

    private static ViewHolder row(final ListView list, final int position) {
        // A null convertView makes the adapter build a new view, so the tag is that view's own
        // holder.
        return (ViewHolder)list.getAdapter().getView(position, null, list).getTag();
    }

    @Test
    public void plainRowsShowTitleSummaryAndAge() throws Exception {
        final long now = System.currentTimeMillis();
        final Date old = new Date(now - 10L * 24 * 3600 * 1000);
        // Ages of 30 seconds, 5 minutes, 2 hours, 2 days and 10 days give the five age texts
        // asserted below, newest first.
        insert("A &amp; <b>B</b>", "Summary", new Date(now - 30 * 1000));
        insert("Same", "Same", new Date(now - 5 * 60 * 1000));
        insert("Empty", "", new Date(now - 2 * 3600 * 1000));
        insert("Days", null, new Date(now - 2 * 24 * 3600 * 1000 - 60 * 1000));
        insert("Old", null, old);
        // With thumbnails off the activity uses the plain adapter form, so rows have no thumbnail
        // view.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("show_thumbnails", false).commit();

        // missing.xml fails to open, so the refresh adds nothing and the list holds only the five
        // rows inserted above.
        final ListView list = StartApp.start(StartApp.serve() + "missing.xml").getListView();
        assertEquals(5, list.getCount());
        ViewHolder row = row(list, 0);
        assertNull(row.thumbnailView);
        // The title's HTML entity and tags are rendered to plain text.
        assertEquals("A & B", row.titleView.getText().toString());
        assertEquals("Summary", row.descriptionView.getText().toString());
        // formatDate drops milliseconds and time passes while the test runs, so the age is 30
        // seconds or a little more.
        assertTrue(row.dateView.getText().toString().matches("3\\d seconds ago"));
        row = row(list, 1);
        // The description is hidden when the summary repeats the title, and for the next row when
        // the summary is empty.
        assertEquals(View.GONE, row.descriptionView.getVisibility());
        assertEquals("5 minutes ago", row.dateView.getText().toString());
        row = row(list, 2);
        assertEquals(View.GONE, row.descriptionView.getVisibility());
        assertEquals("2 hours ago", row.dateView.getText().toString());
        assertTrue(row(list, 3).dateView.getText().toString().startsWith("2 days ago - "));
        // For the 10-day-old row no relative part is shown, only the medium date and the short
        // time.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(old) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(old),
                row(list, 4).dateView.getText().toString());
    }

    @Test
    public void mediaRowsLoadThumbnailsThroughTheProvider() throws Exception {
        // No show_thumbnails is stored here, so the resource default applies; the test relies on
        // it giving rows a thumbnail view.
        final ListView list = StartApp.start(StartApp.serve() + "rss.xml").getListView();

        // With the shared cache emptied, the first row has to start a ThumbnailLoadTask, which it
        // keeps as the thumbnail view's tag.
        RSSEntryAdapter.bitmapCache.clear();
        final ViewHolder row = row(list, 0);
        ((ThumbnailLoadTask)row.thumbnailView.getTag()).get();
        // get waits for the background load; idling the main looper then runs the step that sets
        // the drawable.
        ShadowLooper.idleMainLooper();
        assertEquals(32, ((BitmapDrawable)row.thumbnailView.getDrawable()).getBitmap().getWidth());
        // The second entry has no downloaded thumbnail, so its row shows the default drawable.
        assertEquals(R.drawable.rss_feed_default, shadowOf(row(list, 1).thumbnailView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void topEntryKeepsItsPlaceWhenEntriesArrive() throws Exception {
        final long now = System.currentTimeMillis();
        for (int i = 0; i < 30; i++) {
            // Thirty entries aged 10 to 39 minutes, all older than the three added later.
            insert("Entry " + i, null, new Date(now - (i + 10) * 60 * 1000));
        }
        // In touch mode the list holds no selection, so only the adapter keeps the entry in place
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        final ListView list = StartApp.start(StartApp.serve() + "missing.xml").getListView();
        // Position 10 is put at the top; after three newer entries land above it, the same entry
        // should sit at 10 + 3 = 13.
        list.setSelection(10);
        ShadowLooper.idleMainLooper();
        final int top = ((ViewHolder)list.getChildAt(0).getTag()).entryId;

        for (int i = 0; i < 3; i++) {
            insert("New " + i, null, new Date(now - i * 60 * 1000));
        }
        // Idling the main looper lets the change notifications from the inserts be handled before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(13, list.getFirstVisiblePosition());
        assertEquals(top, ((ViewHolder)list.getChildAt(0).getTag()).entryId);
    }

}
