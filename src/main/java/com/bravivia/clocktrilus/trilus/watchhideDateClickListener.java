/*
 * Every click just finishes the watchoptions activity passed in; it does not itself read or change
 * any option.
 */
package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class watchhideDateClickListener implements View.OnClickListener {
	final watchoptions activity ;
	watchhideDateClickListener(watchoptions act1) { activity = act1; }	
	public final void onClick(View v) { 		
		// Closes the options screen, whose onStop saves the checkboxes.
		activity.finish();
	}
}
