package com.mivorio.dev24266.app184626;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class BrowserLauncher {

    /**
     * Starts ACTION_VIEW for the URL; ActivityNotFoundException reaches the caller.
     */
    static void openInBrowser(final Context context, final String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
