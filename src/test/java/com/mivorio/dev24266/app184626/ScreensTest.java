/*
 * Robolectric tests that walk the app's screens against StartApp's local server. Each test takes
 * the intent that one screen started, builds the next activity from it, and checks what that
 * activity shows and which intents its links send out. Intents are read from the activity's shadow
 * in the order they were started.
 */
package com.mivorio.dev24266.app184626;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void tappedRowShowsEntryContentAndSendsLinksOut() throws Exception {
        final String base = StartApp.serve();
        final RSSFeedActivity feed = StartApp.start(base + "rss.xml");
        // Clicks row 0 with no row view; only the position and the adapter's id for it are passed.
        feed.getListView().performItemClick(null, 0, feed.getListView().getItemIdAtPosition(0));
        final Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(RSSContentActivity.class.getName(), intent.getComponent().getClassName());

        final RSSContentActivity activity = Robolectric.buildActivity(RSSContentActivity.class, intent).setup().get();
        final WebView webView = activity.findViewById(R.id.content_view);
        final ShadowWebView shadowWebView = shadowOf(webView);
        // The content screen puts the first entry's content into the WebView with
        // loadDataWithBaseURL, using the served first.html as base URL.
        assertEquals("<p>The whole first story.</p>", shadowWebView.getLastLoadDataWithBaseURL().data);
        assertEquals(base + "first.html", shadowWebView.getLastLoadDataWithBaseURL().baseUrl);

        final ShadowActivity shadowActivity = shadowOf(activity);
        final ContentWebViewClient client = (ContentWebViewClient)shadowWebView.getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "tel:123");
        assertEquals(Intent.ACTION_DIAL, shadowActivity.getNextStartedActivity().getAction());
        // Runs the client's page-load callbacks, as if the first page had finished loading, before
        // the next URL is tried.
        shadowWebView.performSuccessfulPageLoadClientCallbacks();
        // With no hit-test result set, the test expects an http URL to load inside the WebView
        // rather than start an activity.
        client.shouldOverrideUrlLoading(webView, "http://example.org/redirect");
        assertEquals("http://example.org/redirect", shadowWebView.getLastLoadedUrl());
        // Runs work posted to the main looper; the loading view's GONE state is only checked after
        // that.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // An anchor hit-test result marks the URL as a tapped link, and the test then expects it
        // to go out as an ACTION_VIEW intent.
        shadowWebView.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.org/"));
        client.shouldOverrideUrlLoading(webView, "http://example.org/");
        final Intent view = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.org/"), view.getData());
    }

    @Test
    public void aboutFromTheMenuOpensItsLinks() throws Exception {
        // missing.xml gets a 404 from the server, which this test does not check; it only needs
        // the list screen's menu.
        final RSSFeedActivity feed = StartApp.start(StartApp.serve() + "missing.xml");
        shadowOf(feed).clickMenuItem(android.view.Menu.FIRST);
        final Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(new ComponentName(feed, AboutActivity.class), intent.getComponent());

        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        about.findViewById(R.id.about_atom).performClick();
        final Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(about.getString(R.string.about_atom_url)), view.getData());
    }

}
