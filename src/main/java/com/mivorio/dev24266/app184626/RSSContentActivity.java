/*
 * Displays one stored entry: onCreate queries the entries/# URI that the list put in the intent,
 * fills the title view and loads the entry's HTML into the WebView. The loading view is shown and
 * hidden only through showLoading and hideLoading, and the WebView client is given this activity.
 */
package com.mivorio.dev24266.app184626;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the entry of the intent's URI: its title, and its content (or description) in a WebView
 * with the entry's link as base URL.
 */
public final class RSSContentActivity extends Activity {

    private View loadingView;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_content);
        loadingView = findViewById(R.id.loading);

        // The provider turns the row URI into an _id=? selection, so the cursor holds at most that
        // one row; when it is empty the layout stays as inflated.
        final Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
        if (cursor.moveToFirst()) {
            final String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            final WebView webView = findViewById(R.id.content_view);

            ((TextView)findViewById(R.id.content_title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            webView.setWebViewClient(new ContentWebViewClient(this));
            // Using the link as base URL lets relative image and anchor URLs in the entry HTML
            // resolve against the entry's own page.
            webView.loadDataWithBaseURL(cursor.getString(cursor.getColumnIndexOrThrow("link")),
                    content != null ? content : cursor.getString(cursor.getColumnIndexOrThrow("description")), "text/html", "utf-8", null);
        }
        cursor.close();
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

}
