package com.mivorio.dev24266.app184626;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.Html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The parser bean: listeners set fields of the current entry, and save() stores it in the given
 * channel.
 */
final class FeedItemBuilder {

    private final ContentResolver resolver;

    private final long channelId;

    private final Map<String, String> fields = new HashMap<String, String>();

    FeedItemBuilder(final ContentResolver resolver, final long channelId) {
        this.resolver = resolver;
        this.channelId = channelId;
    }

    /**
     * UTC in a fixed width, so string order is date order and DateParser reads it back.
     */
    static String formatDate(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    void setField(final String key, final String value) {
        fields.put(key, value);
    }

    /**
     * Clears the fields of the previous entry; the feed's xml:base stays.
     */
    void reset() {
        final String feedXmlBase = fields.get("feed_xmlbase");
        fields.clear();
        fields.put("feed_xmlbase", feedXmlBase);
    }

    /**
     * Stores the entry unless the channel already has its link.
     */
    void save() {
        String link = fields.get("link");
        final String base = fields.get("xmlbase") != null ? fields.get("xmlbase") : fields.get("feed_xmlbase");
        if (link != null && base != null) {
            try {
                link = new URL(new URL(base), link).toString();
            } catch (Exception e) {
                // Not a URL base, keep the link as it is
            }
        }
        if (link != null) {
            final Cursor cursor = resolver.query(EntryColumns.ENTRIES_URI, new String[] {EntryColumns._ID},
                    "channel_id=? AND link=?", new String[] {String.valueOf(channelId), link}, null);
            final boolean known = cursor.getCount() > 0;
            cursor.close();
            if (known) {
                return;
            }
        }

        final ContentValues values = new ContentValues();
        final String description = fields.get("description");
        final String date = fields.get("pubdate") != null ? fields.get("pubdate") : fields.get("updated");
        final Date pubdate = date == null ? null : DateParser.parse(date);
        values.put("channel_id", channelId);
        values.put("title", fields.get("title"));
        values.put("link", link);
        values.put("description", description);
        values.put("summary", description == null ? null : Html.fromHtml(description).toString().trim());
        values.put("content", fields.get("encoded") != null ? fields.get("encoded") : fields.get("content"));
        values.put("pubdate", pubdate == null ? null : formatDate(pubdate));
        values.put("updated", fields.get("updated"));
        values.put("thumb", fields.get("thumb"));
        values.put("media_link", fields.get("media_link"));
        values.put("has_been_read", 0);
        if (fields.get("thumb") != null) {
            values.put("_data", download(fields.get("thumb")));
        }
        resolver.insert(EntryColumns.ENTRIES_URI, values);
    }

    /**
     * Downloads a thumbnail into the cache folder that RSSFeedDatabaseHelper clears; null when it
     * fails.
     */
    private static String download(final String url) {
        final File dir = RSSFeedDatabaseHelper.cacheDir();
        try (InputStream input = new URL(url).openStream()) {
            dir.mkdirs();
            final File file = File.createTempFile("thumb", null, dir);
            try (OutputStream output = new FileOutputStream(file)) {
                input.transferTo(output);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

}
