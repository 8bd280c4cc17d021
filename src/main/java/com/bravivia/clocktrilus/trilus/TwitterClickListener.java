/*
 * Any click is passed on, view included, to onMOREGOLauncherClick of the given watchoptions
 * activity.
 */
package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
	final watchoptions activity ;
	TwitterClickListener(watchoptions act1) { activity = act1; }	
	public final void onClick(View v) { 		
		activity.onMOREGOLauncherClick(v);
	}
}
