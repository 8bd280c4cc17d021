/*
 * Handles a button on the options screen: it closes that screen, then starts a VIEW intent for a
 * market search URI from the finishing activity.
 */
package com.bravivia.clocktrilus.trilus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketSearchClickListener implements View.OnClickListener {
	final watchoptions activity ;
	MarketSearchClickListener(watchoptions act1) { activity = act1; }	
	public final void onClick(View v) { 		
		activity.finish();
		activity.startActivity(new Intent( 
                "android.intent.action.VIEW", 
                Uri.parse("market://search?q=scapeanalogclock")));
		
	}
}
