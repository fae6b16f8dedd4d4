/*
 * Starts the app: onCreate reads show_thumbnails, builds the list adapter over the provider's
 * entries list URI and starts one FeedRefreshTask for the feed_url setting. Clicking a row opens
 * RSSContentActivity on that entry, and the single menu item opens AboutActivity.
 */
package com.mivorio.dev24266.app184626;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the stored entries newest first and refreshes the feed of the feed_url
 * setting.
 */
public final class RSSFeedActivity extends ListActivity {

    /**
     * The refresh started last.
     */
    FeedRefreshTask refreshTask;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored preference wins; the resource value is only the fallback when the user never
        // set one.
        final boolean showThumbnails = preferences.getBoolean("show_thumbnails", getResources().getBoolean(R.bool.show_thumbnails));
        final Cursor cursor = getContentResolver().query(EntryColumns.ENTRIES_LIST_URI, null, null, null, null);

        // The same flag picks the adapter form here and, below, tells the refresh whether to
        // collect media and thumbnails.
        if (showThumbnails) {
            setListAdapter(new RSSEntryAdapter(this, cursor, getListView(), false, (byte)1));
        } else {
            setListAdapter(new RSSEntryAdapter(this, cursor, getListView(), false));
        }

        refreshTask = new FeedRefreshTask(getContentResolver(), showThumbnails);
        // execute returns at once; the task stores entries through the provider, whose
        // notifications on the entries URI reach this list's cursor.
        refreshTask.execute(preferences.getString("feed_url", getString(R.string.feed_url)));
    }

    /**
     * changeCursor(null) makes the CursorAdapter close the cursor queried in onCreate.
     */
    @Override
    protected final void onDestroy() {
        ((CursorAdapter)getListAdapter()).changeCursor(null);
        super.onDestroy();
    }

    @Override
    protected final void onListItemClick(final ListView list, final View view, final int position, final long id) {
        // id is the row's _id from the cursor, so the entries/# URI names the clicked entry.
        startActivity(new Intent(this, RSSContentActivity.class).setData(ContentUris.withAppendedId(EntryColumns.ENTRIES_URI, id)));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.about);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Menu.FIRST is the id given to the About item in onCreateOptionsMenu.
        if (item.getItemId() == Menu.FIRST) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
