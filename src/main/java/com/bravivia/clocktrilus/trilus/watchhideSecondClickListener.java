package com.bravivia.clocktrilus.trilus;

import android.view.View;

final class watchhideSecondClickListener implements View.OnClickListener {
	final watchoptions activity ;
	watchhideSecondClickListener(watchoptions act1) { activity = act1; }	
	public final void onClick(View v) { 		
		// This closes the options screen,
		// whose onStop saves the checkboxes.
		activity.finish();
	}
}
