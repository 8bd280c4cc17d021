/*
 * On each click, hands the activity's selectedPosition, read at that moment, to selectWallpaper on
 * watchpics.
 */
package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {
	final watchpics activity ;
	SetWallpaperClickListener(watchpics act1) { activity = act1; }	
	public final void onClick(View v) { 		
		activity.selectWallpaper(activity.selectedPosition);
	}
}
