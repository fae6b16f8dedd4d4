package com.mivorio.dev24266.app184626;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Handles page loads for the content view. Toggles the activity's loading indicator, and sends
 * dial, mail, map, market and tapped links to other apps.
 */
final class ContentWebViewClient extends WebViewClient {

    /**
     * Owner activity.
     */
    final RSSContentActivity activity;

    ContentWebViewClient(final RSSContentActivity newActivity) {
        super();
        this.activity = newActivity;
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        activity.showLoading();
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        activity.hideLoading();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    	// For each external scheme, the URL is loaded in the view if the intent cannot be started.
    	if(url.startsWith("tel:")) {
			try {
				final Intent telIntent;
				
				// Open phone dialer with the given number
				telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(telIntent);
			} catch (Exception e) {
				// Failed to open phone dialer
				view.loadUrl(url);
			}
		} else if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
			try {
				final Intent intent;
				
				// Open the matching application
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				// Failed to open email/map/market application
				view.loadUrl(url);
			}
		} else {
			// If this was a link click, open url in default browser
	    	final WebView.HitTestResult hitTestResult;
	    	boolean wasClicked;
	    	
	    	hitTestResult = view.getHitTestResult();
	    	// A null hit test or UNKNOWN_TYPE counts as no link tap, so the URL stays inside the
	    	// view.
	    	wasClicked = (hitTestResult != null && hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE);
	    	if(wasClicked) {
	    		try {
	    			if(!URLUtil.isAssetUrl(url)) {
		    			try {
		    				// Dispatch view action
		    				BrowserLauncher.openInBrowser(view.getContext(), url);
		    			} catch (ActivityNotFoundException e) {
		    				// Browser launch failed
		    				view.loadUrl(url);
		    			}
	    			} else {
	    				// Asset urls will get handled by the web view
	    				view.loadUrl(url);
	    			}
	    		} catch (Exception e) {
	    			// Error occured, pass url to view
    				view.loadUrl(url);
    			}
	    	} else {
	    		// Not a link click, let the web view load it
	    		view.loadUrl(url);
	    	}
		}
        // Always true: every branch either starts another app or calls loadUrl itself, so the view
        // must not load the URL a second time.
        return true;
    } 
    
}
