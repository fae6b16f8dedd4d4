package com.mivorio.dev24266.app184626;

import android.view.View;

/**
 * Opens a link of the about page when clicked.
 */
final class LinkClickListener implements View.OnClickListener {

    final AboutActivity owner;

    /**
     * URL to open.
     */
    final String url;

    LinkClickListener(final AboutActivity newOwner, final String newUrl) {
        super();
        this.owner =  newOwner;
        this.url = newUrl;
    }

    /**
     * Hands the stored URL to the owning activity; this listener does no opening of its own.
     */
    @Override
    public final void onClick(final View v) {
        owner.openUrl(url);
    }

}
