package com.mivorio.dev24266.app184626;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.xml.path.parser.XmlPathParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

/**
 * Downloads the feed at the URL passed to execute and stores its entries in the channel with that
 * link, off the UI thread. A feed that can't be read leaves the stored entries as they are.
 */
final class FeedRefreshTask extends AsyncTask<String, Void, Void> {

    private final ContentResolver resolver;

    /**
     * Collect media:content and thumbnails too.
     */
    private final boolean includeMedia;

    FeedRefreshTask(final ContentResolver resolver, final boolean includeMedia) {
        super();
        this.resolver = resolver;
        this.includeMedia = includeMedia;
    }

    @Override
    protected final Void doInBackground(final String... params) {
        final String url = params[0];
        try (InputStream input = new URL(url).openStream()) {
            final ArrayList elements = new ArrayList();
            final FeedElementCollector collector = new FeedElementCollector();
            final Cursor cursor = resolver.query(ChannelColumns.CHANNELS_URI, new String[] {ChannelColumns._ID}, "link=?", new String[] {url}, null);
            final long channelId;
            final ContentValues values = new ContentValues();

            if (cursor.moveToFirst()) {
                channelId = cursor.getLong(0);
            } else {
                values.put("link", url);
                channelId = ContentUris.parseId(resolver.insert(ChannelColumns.CHANNELS_URI, values));
            }
            cursor.close();

            collector.collectElements(elements, new ItemFeedParser(includeMedia), includeMedia, includeMedia);
            collector.collectElements(elements, new RssNamespaceHandler(), includeMedia, includeMedia);
            XmlPathParser.parse(input, elements, new FeedItemBuilder(resolver, channelId));

            values.put("last_update", FeedItemBuilder.formatDate(new Date()));
            resolver.update(ContentUris.withAppendedId(ChannelColumns.CHANNELS_URI, channelId), values, null, null);
        } catch (Exception e) {
            // Unreachable or bad feed, nothing more is stored
        }
        return null;
    }

}
