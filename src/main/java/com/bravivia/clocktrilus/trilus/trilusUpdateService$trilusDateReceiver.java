package com.bravivia.clocktrilus.trilus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives the actions the service registers. Boot and configuration changes are also accepted.
 * Every match restarts the service, whose onStart refreshes the widget.
 */
public class trilusUpdateService$trilusDateReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		
		// Captured so setSeconds has a context even before the service has one.
		trilusUpdateService.trilusextern_context = context;	
		boolean time;
		// A broadcast without an action throws here.
		time = (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0); 
		boolean datechanged;
		datechanged = (intent.getAction().compareTo(Intent.ACTION_DATE_CHANGED) == 0); 
		boolean action_screen_on;
		action_screen_on = (intent.getAction().compareTo(Intent.ACTION_SCREEN_ON) == 0);
		boolean action_boot_completed = (intent.getAction().compareTo(Intent.ACTION_BOOT_COMPLETED) == 0);
		boolean action_config_changed = (intent.getAction().compareTo(Intent.ACTION_CONFIGURATION_CHANGED) == 0);
		
		if(time |  datechanged |  action_screen_on | action_boot_completed | action_config_changed ) {

			if (action_screen_on==true) {					
				final SharedPreferences settings = context.getSharedPreferences(trilusUpdateService.trilusPREFS_NAME, 0);
				boolean watchhideSecond = settings.getBoolean("hideSecond", false); 
				// On screen on, the seconds run at once, unless they are hidden or the service has
				// been destroyed.
				if ((watchhideSecond==false) &  (trilusUpdateService.handlerStop==false))
					trilusUpdateService.mHandler.postDelayed(trilusUpdateService.UpdateTimeTask, 0);
			}
			context.startService(new Intent(context, trilusUpdateService.class));
			
		}
	}
}
