package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class AutoWallpaperModeClickListener implements View.OnClickListener {
	final watchoptions activity ;
	AutoWallpaperModeClickListener(watchoptions act1) { activity = act1; }	
	/**
	 * This closes the options screen,
	 * whose onStop saves the checkboxes.
	 */
	public final void onClick(View v) { 		
		activity.finish();
	}
}
