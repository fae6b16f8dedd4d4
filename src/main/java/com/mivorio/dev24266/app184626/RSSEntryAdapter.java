/*
 * Fills list rows from an RSS entry cursor. newView inflates one of two row layouts and caches its
 * child views in a ViewHolder. bindView writes the HTML title, a summary that is hidden when empty
 * or equal to the title, a relative or absolute date, and, with the media constructor, a
 * thumbnail. Thumbnails come from a static soft-reference cache keyed by entry URI, or from a
 * ThumbnailLoadTask stored as the image view's tag, so only the newest task updates a recycled
 * view. onContentChanged notes the entry at the top of the list before the requery and scrolls
 * back to it afterwards.
 */
package com.mivorio.dev24266.app184626;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class RSSEntryAdapter extends CursorAdapter {
    
	/**
	 * Used by bindView to read plural strings and by ThumbnailLoadTask to open entry URIs through
	 * the content resolver.
	 */
	Context context;
	
	private final LayoutInflater inflater;
	
	/**
	 * Set by whichever constructor runs: the plain row layout or the media row layout.
	 */
	private int layoutId;
		
	/**
	 * Column indexes are looked up once in the constructor, which throws if the cursor lacks any
	 * of them; bindView and onContentChanged reuse them for every cursor.
	 */
	private int idColumn;
	
    private int titleColumn;
    
    private int summaryColumn;
    
    private int linkColumn;
    
    private int contentColumn;
    
    private int pubdateColumn;
    
    private int thumbColumn;
    
    private int titleViewId;
    
    private int descriptionViewId;
    
    private int dateViewId;
        
    private ListView listView;
    
    /**
     * When true, position 0 of the list is a header row, so onContentChanged shifts list positions
     * down by one to get cursor rows.
     */
    private boolean hasHeader;
    
    /**
     * Returned by PlaceholderImageGetter for every img tag in a title, so titles never fetch
     * images.
     */
    static ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
    
    /**
     * Shared by all adapters and filled by ThumbnailLoadTask; keys are entry URI strings, and soft
     * references let the garbage collector reclaim bitmaps under memory pressure.
     */
    static final ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(15);
    
    static Html.ImageGetter imageGetter = new PlaceholderImageGetter();
    
    // Thumbnail columns
    private int thumbnailViewId;
    
    /**
     * Only the media constructor sets this, and thumbnailViewId is assigned only there.
     */
    private boolean showThumbnails = false;
    
    /**
     * The third super argument turns on auto-requery, so content changes reach onContentChanged
     * and requery the cursor.
     */
    public RSSEntryAdapter(final Context context, final Cursor cursor, final ListView list, final boolean header) {
        super(context, cursor, true);
        
        this.context = context; 
    	inflater = LayoutInflater.from(context);
    	layoutId = R.layout.rss_entry_row;
        
        idColumn = cursor.getColumnIndexOrThrow(EntryColumns._ID);
        titleColumn = cursor.getColumnIndexOrThrow("title");
        summaryColumn = cursor.getColumnIndexOrThrow("summary");
        linkColumn = cursor.getColumnIndexOrThrow("link");
        contentColumn = cursor.getColumnIndexOrThrow("content");
        pubdateColumn = cursor.getColumnIndexOrThrow("pubdate");
        thumbColumn = cursor.getColumnIndexOrThrow("thumb");
        
        titleViewId = R.id.entry_title;
        descriptionViewId = R.id.entry_description;
        dateViewId = R.id.entry_date;
            
        // The adapter is associated to this list
        listView = list;
        hasHeader = header;
    }

    /**
     * Choosing this overload, whatever the byte, selects the media row layout and turns on
     * thumbnails.
     */
    public RSSEntryAdapter(final Context context, final Cursor cursor, final ListView list, boolean header, final byte mediaLayout) {
        super(context, cursor, true);
       
        this.context = context; 
    	inflater = LayoutInflater.from(context);
        layoutId = R.layout.rss_media_entry_row;
        
        idColumn = cursor.getColumnIndexOrThrow(EntryColumns._ID);
        titleColumn = cursor.getColumnIndexOrThrow("title");
        summaryColumn = cursor.getColumnIndexOrThrow("summary");
        linkColumn = cursor.getColumnIndexOrThrow("link");
        contentColumn = cursor.getColumnIndexOrThrow("content");
        pubdateColumn = cursor.getColumnIndexOrThrow("pubdate");
        thumbColumn = cursor.getColumnIndexOrThrow("thumb");
        
        titleViewId = R.id.entry_title;
        descriptionViewId = R.id.entry_description;
        dateViewId = R.id.entry_date;
        
        // Uses the media columns
        thumbnailViewId = R.id.thumbnail;
        
        showThumbnails = true;
        
        // The adapter is associated to this list
        listView = list;
        hasHeader = header;
    }   

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		
		View view;
		ViewHolder viewHolder;
		
		// Setup the new RSS Entry item
		view = inflater.inflate(layoutId, parent, false);
		if (view != null) {
			
			// Views are looked up once here; bindView then reads them from the tag each time the
			// row is recycled.
			viewHolder = new ViewHolder();
			viewHolder.titleView = view.findViewById(titleViewId);
			viewHolder.descriptionView = view.findViewById(descriptionViewId);
			viewHolder.dateView = view.findViewById(dateViewId);
			
			if(showThumbnails) {
				viewHolder.thumbnailView = view.findViewById(thumbnailViewId);
			}else{
				// The plain layout has no thumbnail, and bindView skips the thumbnail step when
				// this is null.
				viewHolder.thumbnailView = null;
			}
			view.setTag(viewHolder);
		}
		
		return view;
	}
	
    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        if (view != null && cursor != null) {
            String text;
            ViewHolder viewHolder;
            Bitmap storedBitmap = null;
            SoftReference<Bitmap> bitmapRef;

            // Fetch the tag object
            viewHolder = (ViewHolder)view.getTag();
            if (viewHolder != null) {
                // Store row identifier to view holder
                viewHolder.entryId = cursor.getInt(idColumn);
                
                // Thumbnail
                if (showThumbnails &&  viewHolder.thumbnailView != null) {
                	// Mark this view to be associated to the current task
                	viewHolder.thumbnailView.setTag(null);
                	
                	// If previously loaded thumb is available, set it as current bmp
                	try {
                		
                		final Uri rowUri;
                		
                		// The cache key is the entry's content URI, for example entries/42 for _id
                		// 42; the load task opens this same URI and caches under it.
                		rowUri = ContentUris.withAppendedId(EntryColumns.ENTRIES_URI, cursor.getInt(idColumn));
                		if (rowUri != null) {
                    		// Fetch existing thumbnail bitmap from cache
                    		bitmapRef = bitmapCache.get(rowUri.toString());
                    		if(bitmapRef != null) {
                    			storedBitmap = bitmapRef.get();
                    			// The soft reference was cleared, so the stale key is dropped and
                    			// the code below schedules a reload.
                    			if (storedBitmap == null) {
                    				// Reclaimed
                    				bitmapCache.remove(rowUri.toString());
                    			}
                    		}
                    		// If bitmap not found, schedule for loading
                    		if(storedBitmap != null) {
                    			viewHolder.thumbnailView.setImageBitmap(storedBitmap);
                    			// A null tag means no task owns this view, so a task still loading
                    			// for an older row finds a mismatch and leaves the image alone.
                    			viewHolder.thumbnailView.setTag(null);
    						}else if(cursor.getString(thumbColumn) != null && !cursor.getString(thumbColumn).equals("")) {
    							// Execute a async task to fetch the thumbnail bmp from stored file
    							viewHolder.thumbnailView.setImageBitmap(null);
    							// The thumb column is only tested for non-empty text; the bitmap
    							// itself is read from the row URI.
    							final ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this, viewHolder.thumbnailView);
    							
    							// Set the current tasks as image current reference to know if it's the current one
    							viewHolder.thumbnailView.setTag(loadTask);
    							
    							// Ask the task to execute the loadBitmap() method and pass the job
    							// to the thread pool
    							loadTask.execute(rowUri);
    						} else {
    							// Default
    							viewHolder.thumbnailView.setImageResource(R.drawable.rss_feed_default);
    						}
                		}
                	} catch (Exception e) {
                		// Error occurred when fetching the bmp. Let's just discard any bmp
                	}
                }
                
                if (viewHolder.titleView != null) {
                    // Extract title
                    text = cursor.getString(titleColumn);
                    
                    // Set title to view
                    if (text != null) {
                        // Titles may hold HTML markup or entities; every image in them becomes the
                        // transparent placeholder, and no tag handler is used.
                        viewHolder.titleView.setText(Html.fromHtml(text, imageGetter, null));
                    } else {
                        viewHolder.titleView.setText("");
                    }
                }

                if (viewHolder.descriptionView != null) {
                    // Extract description
                    text = cursor.getString(summaryColumn);
                        
                    // Set description to view
                    if (text != null && (!text.equals(cursor.getString(titleColumn))) && !text.equals("")) {
                        // Shown only when non-empty and different from the title, with leading
                        // whitespace removed; a summary equal to the title hides the view.
                        viewHolder.descriptionView.setText(text.replaceAll("^\\s+", ""));
                        
                        // Make description visible if hidden
                        if(viewHolder.descriptionView.getVisibility() != View.VISIBLE) {
                            viewHolder.descriptionView.setVisibility(View.VISIBLE);
                        }
                    } else {
                    	 // GONE takes the view out of the layout; because rows are recycled, the
                    	 // branch above must restore VISIBLE.
                    	 viewHolder.descriptionView.setVisibility(View.GONE);                  	
                    }
                }
                
                if (viewHolder.dateView != null) {
                	// Extract date string from cursor
                	text = cursor.getString(pubdateColumn);
                	if(text != null && !text.equals("")) {
                		final Date date = DateParser.parse(text);
                		final Date now = new Date();
                		if(date != null) {
                			String timeSpan;

                			timeSpan = "";
                			// Without a context no plural strings can be read, so the absolute
                			// format below is used.
                			if(this.context != null) {
                				long timeSpanLong;
	                			// The span from publication to now picks the unit: under a minute
	                			// gives seconds, under an hour minutes, under a day hours, and
	                			// under three days days plus a short time. For example, 90 minutes
	                			// is 5,400,000 ms, which divides by 3,600,000 to 1 and uses the
	                			// hours_ago plural with 1.
	                			timeSpanLong = now.getTime() - date.getTime(); 
	                			// A publication time later than now gives a negative span and
	                			// skips the relative text.
	                			if(timeSpanLong >= 0) {
	                				if(timeSpanLong < DateUtils.MINUTE_IN_MILLIS) {
	                					timeSpanLong = timeSpanLong / DateUtils.SECOND_IN_MILLIS;
	                					timeSpan = this.context.getResources().getQuantityString(R.plurals.seconds_ago, (int)timeSpanLong, timeSpanLong);
	                				}else if (timeSpanLong < DateUtils.HOUR_IN_MILLIS) {
	                					timeSpanLong = timeSpanLong / DateUtils.MINUTE_IN_MILLIS;
	                					if(timeSpanLong >= 0) {
	                						timeSpan = this.context.getResources().getQuantityString(R.plurals.minutes_ago, (int)timeSpanLong, timeSpanLong); 
	                					}
	    	                		}else if (timeSpanLong < DateUtils.DAY_IN_MILLIS) {
	    	                			timeSpanLong = timeSpanLong / DateUtils.HOUR_IN_MILLIS;
	    	                			if(timeSpanLong >= 0) {
	    	                				timeSpan = this.context.getResources().getQuantityString(R.plurals.hours_ago, (int)timeSpanLong, timeSpanLong);
	    	                			}
	    		                	}else if (timeSpanLong < 3 * DateUtils.DAY_IN_MILLIS) {
	    		                		timeSpanLong = timeSpanLong / DateUtils.DAY_IN_MILLIS;
	    		                		if(timeSpanLong >= 0) {
	    		                			// For example, 50 hours divides to 2 days, followed by
	    		                			// the publication time in short form.
	    		                			timeSpan = this.context.getResources().getQuantityString(R.plurals.days_ago, (int)timeSpanLong,timeSpanLong) + " - " + 
	    		                				DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
	    		                		}
	    		                	}
	                			}
                			}
                			
                			if(timeSpan.length() == 0) {
                				// Reached for spans of three days or more, future dates or a null
                				// context: the medium date and short time of the publication.
                				timeSpan = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
                			}
                			
                			viewHolder.dateView.setText(timeSpan);
                		}else{
                			// Unparsed dates and empty pubdate values clear the text, since a
                			// recycled row may still show an older date.
                			viewHolder.dateView.setText("");
                		}
                	}else{
                		viewHolder.dateView.setText("");
                	}
                }
                
            }
        }
    }

    /**
     * With auto-requery, super requeries the cursor here; the steps before and after keep the same
     * entry at the top of the list across the change.
     */
    @Override
    protected final void onContentChanged() {
    	
        int selectedRowId;
        int firstVisiblePosition;
        
        selectedRowId = -1;
        firstVisiblePosition = 0;
        
    	// Ensure this has an associated listview
    	if(listView != null) {
	        firstVisiblePosition = listView.getFirstVisiblePosition();
	        
	        // Subtract header item
	        if(hasHeader){
	        	// If the header itself is the top row, this gives -1 and no position is restored.
	        	firstVisiblePosition = firstVisiblePosition - 1;
	        }
	        
	        if (firstVisiblePosition >= 0) {
	        	
	        	View child;
	            ViewHolder tagObject;
	            
	        	// Child 0 is the top visible row; its holder's entryId is the entry to keep in
	        	// view.
	        	child = listView.getChildAt(0);
	            if (child != null) {
	        		// Find the current top item and store it to view holder
		            tagObject = (ViewHolder)child.getTag();
		            if (tagObject != null) {
		            	selectedRowId = tagObject.entryId;
		            }
	            }
	        }
    	}
        
        // Execute parent implementation
        super.onContentChanged();
        
        // Ensure that any items were found
        if (selectedRowId != -1 && listView != null) {
        	
			Cursor rssFeedCursor;
			int newIndex;
			
			rssFeedCursor = getCursor();
			// The requeried cursor is scanned from its first row, and newIndex counts rows from 0.
			if (rssFeedCursor != null && !rssFeedCursor.isClosed() && rssFeedCursor.moveToFirst()) {
				
				// Default to first item
				newIndex = 0;
				
    			do {
    				// Check if current row is the one that was on the top of the list before content modification. 
    				if (rssFeedCursor.getInt(idColumn) == selectedRowId) {
						// The same index as before means the entry did not move, so no scroll is
						// needed.
						if (newIndex != firstVisiblePosition) {
							int newIndexWithOffset;
							
							// Calculate new row position
							newIndexWithOffset = newIndex - firstVisiblePosition + listView.getFirstVisiblePosition();
					        
					        int top = 0;
					        View child = listView.getChildAt(0);
					        // Fetch top offset of the first item
					        if (child != null) {
					        	// The first child's top offset is passed on so the row keeps its
					        	// pixel position, not just its index.
					        	top = child.getTop();
					        }
					        		        
					        // Prevent list from jumping and scroll to the same top row it was on when content was modified.
					        listView.setSelectionFromTop(newIndexWithOffset, top);
						}
    					// Stops at the first match; if the entry is gone from the cursor, the list
    					// keeps whatever position the requery left.
    					return;
    				}
    				
    				// Increment item index
    				newIndex++;
    				
    			} while (rssFeedCursor.moveToNext());         			
			}
        }
    }

}
