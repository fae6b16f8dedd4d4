package com.mivorio.dev24266.app184626;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Decodes an entry thumbnail off the UI thread from the URI passed to execute. It caches the
 * result and sets it on the view only if this task is still the view's current one.
 */
final class ThumbnailLoadTask extends AsyncTask<Uri, Void, Bitmap> {

	private Uri uri;
	
	/**
	 * Reference to the main adapter instance.
	 */
	final RSSEntryAdapter adapter;
	
	/**
	 * Weak, so a pending task does not keep a discarded row view alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	
	public ThumbnailLoadTask(final RSSEntryAdapter theAdapter, ImageView imageView) {
		super();
		this.adapter = theAdapter;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}
	
	@Override
	protected final Bitmap doInBackground(Uri... params) {
		return loadBitmap(params);
	}
	
	private Bitmap loadBitmap(final Uri... params) {
		Bitmap bmp;
		
		// Only the first URI is used. It is kept so onPostExecute can use it as the cache key.
		uri = params[0];
		
		bmp = null;
		try {
			InputStream inputStream;
			BufferedInputStream bufferedInput;
			
			// Create buffered input stream from media file
			inputStream = adapter.context.getContentResolver().openInputStream(uri);
			bufferedInput = new BufferedInputStream(inputStream, 4096);
			
			// Undecodable data yields null, which later shows the default image and is not cached.
			bmp = BitmapFactory.decodeStream(bufferedInput);
			
			// Close streams
			bufferedInput.close();
			inputStream.close();
		} catch (Exception e) {
		}

		return bmp;
	}
	
	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		
		// Potentially add bitmap to cache
        if (bitmap != null) {
			RSSEntryAdapter.bitmapCache.put(uri.toString(), new SoftReference<Bitmap>(bitmap));
        }
		
        // Ensure that image view can access to be updated
		if (imageViewRef != null) {
			final ImageView imageView = imageViewRef.get();
			if (imageView != null) {
				// Ensure that image view referencing to this task
				final ThumbnailLoadTask task = (ThumbnailLoadTask)imageView.getTag();
				// The view's tag holds the task bound last. A recycled row with a newer task, or
				// with a cached bitmap, fails this check and is left as is.
				if (this == task) {
					// Set the fetched bitmap as image resource or load placeholder image
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.rss_feed_default);
					}
					// Remove the current task from image view tag
					imageView.setTag(null);
				}
			}
		}		
	}
	
}
