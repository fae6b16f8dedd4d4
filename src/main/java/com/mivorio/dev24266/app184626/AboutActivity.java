package com.mivorio.dev24266.app184626;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen: the app's name and its links, each opened in the browser when clicked.
 */
public final class AboutActivity extends Activity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        findViewById(R.id.about_rss).setOnClickListener(new LinkClickListener(this, getString(R.string.about_rss_url)));
        findViewById(R.id.about_atom).setOnClickListener(new LinkClickListener(this, getString(R.string.about_atom_url)));
    }

    final void openUrl(final String url) {
        BrowserLauncher.openInBrowser(this, url);
    }

}
