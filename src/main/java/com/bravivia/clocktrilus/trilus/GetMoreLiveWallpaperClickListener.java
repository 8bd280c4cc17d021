/*
 * Forwards each click, with its view, to onMORELiveWallpaperClick on the watchoptions activity
 * given at construction.
 */
package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class GetMoreLiveWallpaperClickListener implements View.OnClickListener {
	final watchoptions activity ;
	GetMoreLiveWallpaperClickListener(watchoptions act1) { activity = act1; }	
	public final void onClick(View v) { 		
		activity.onMORELiveWallpaperClick(v);
	}
}
