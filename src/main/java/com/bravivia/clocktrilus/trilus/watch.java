/*
 * App widget provider for the clock. Each update starts the clock service, as a foreground service
 * from API 26 on and a plain service below that. While alarmIntent is null, it also sets an alarm
 * through NoTaskKill, stored in alarm, which trilusUpdateService cancels when destroyed. Deleting
 * the last widget marks the widget as not live, stops the service and kills the process.
 */
package com.bravivia.clocktrilus.trilus;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class watch extends AppWidgetProvider {

private static String[] weekdays={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
public static String[] months={"Jan.","Feb.","Mar.","Apr.","May","Jun.","Jul.","Aug.","Sept.","Oct.","Nov.","Dec."};
/**
 * Set with the provider's context on every onUpdate.
 */
public static Context trilusextern_context = null;
public static Intent updateIntent;
public static Intent alarmIntent = null;
private Integer updateCount = 0;
/**
 * Stays null until an onUpdate with a null alarmIntent creates it.
 */
public static NoTaskKill alarm;


public void onDeleted(Context context, int[] appWidgetIds) {
	// Only removing the last widget stops the clock; the others keep it.
	if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, watch.class)).length == 0) {
		HandleWidgetTasks.isWidgetLive=false;	
		context.stopService(new Intent(context, ForOreoServiceDisplayClocks.class));
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	super.onDeleted(context, appWidgetIds);
	
}

public void onDisabled(Context context) {
	Log.i("iamigw", "onDisabled");
	HandleWidgetTasks.isWidgetLive=false;
	super.onDisabled(context);
}

public void onReceive(Context context, Intent intent) {
	super.onReceive(context, intent);
	Log.i("iamigw", "onReceive  "+  intent.getAction()     );

}

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)

public void onAppWidgetOptionsChanged(Context context,
		AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
	super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
			newOptions);
	
	Log.i("iamigw", "onAppWidgetOptionsChanged = " + appWidgetId + "  " + newOptions);


}

@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

	trilusextern_context = context;
	// From API 26, a service started from the background must use startForegroundService.
	if (Build.VERSION.SDK_INT >= 26) {
		context.startForegroundService(new Intent(context, ForOreoServiceDisplayClocks.class));
	}else{
		context.startService(new Intent(context, PreOreoClockService.class));
	}

	if(alarmIntent==null){	
		alarm = new NoTaskKill();
		alarm.SetAlarm( context , this );
	}

    super.onUpdate(context, appWidgetManager, appWidgetIds);
}
}
