package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class watchhideSecondClickListener implements View.OnClickListener {
	final watchoptions activity ;
	watchhideSecondClickListener(watchoptions act1) { activity = act1; }	
	public final void onClick(View v) { 		
		// activity.activity is the same watchoptions instance, so this closes the options screen,
		// whose onStop saves the checkboxes.
		activity.activity.finish();
	}
}
