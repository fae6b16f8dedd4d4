/*
 * Holds the provider's channels content URI, with the _id column name inherited from BaseColumns.
 */
package com.mivorio.dev24266.app184626;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelColumns implements BaseColumns {

    public static final Uri CHANNELS_URI = Uri.parse(
            "content://com.mivorio.dev24266.app184626.provider.RSSFeed/channels");

}
