/*
 * Keeps the home-screen clock widget of the watch provider up to date. On the first start only,
 * onStart registers one receiver for time-tick, date-change and screen-on broadcasts. Each of
 * those broadcasts starts the service again, and every start rebuilds the widget through
 * refreshWidget, which draws the date with DateAsBitmap and schedules the per-second task unless
 * seconds are hidden. Static fields such as trilusextern_context, mHandler, UpdateTimeTask and
 * handlerStop are shared with the receiver and the runnables, so the receiver can re-post the
 * seconds task without an instance. The service also asks to run in the foreground, finding that
 * platform call by reflection.
 */
package com.bravivia.clocktrilus.trilus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class trilusUpdateService extends Service  {

	/**
	 * Same preferences file name as watchoptions uses; the hideDate and hideSecond keys read here
	 * are written there.
	 */
	public static final String trilusPREFS_NAME = "trilusOptions";
	/**
	 * Cleared on the first onStart so the receivers and the orientation task are set up once per
	 * process; onDestroy kills the process, which resets it.
	 */
	public static Boolean trilusfirststart = true;
	private static int screenWidth = 320 ;
	private static int screenHeight= 240;

		
	private static NotificationManager notificationManager ;
	private static Notification notification = null;		
	
    /**
     * Parameter types used to find startForeground(int, Notification) and stopForeground(boolean)
     * by reflection; if either lookup fails, both methods are set to null and a plain notification
     * is posted instead.
     */
    private static final Class[] startForegroundSignature = new Class[] {
        int.class, Notification.class};
    private static final Class[] stopForegroundSignature = new Class[] {
        boolean.class};

    private static Method startForegroundMethod;

    private static Method stopForegroundMethod;
    
	private static Object[] startForegroundArgs = new Object[2];
    private static Object[] stopForegroundArgs = new Object[1];
    /**
     * Set by buildUpdate and by the receiver; setSeconds does nothing while it is null, and
     * DateAsBitmap needs it on its first call.
     */
    public static Context trilusextern_context = null;   
    public static Handler mHandler = new Handler();
    public static Handler mHandlerOrientation = new Handler();
    /**
     * Set by onDestroy; while it is true, the receiver does not re-post the seconds task on
     * screen-on.
     */
    public static boolean handlerStop = false;
    public static int oldOT = -1;
    public static Runnable UpdateTimeTask = new UpdateTimeRunnable();  
    
    /**
     * Horizontal inset in pixels for the weekday and month text; nothing in the class changes it
     * from 110, so DateAsBitmap always takes its margin branches.
     */
    private static int textMargin = 110;
	/**
	 * Size of the date panel drawable, read once on the first DateAsBitmap call; zero means it has
	 * not been read yet.
	 */
	private static int bitmapWidth=0;
	private static int bitmapHeight=0;	
	
	/**
	 * Renders a transparent bitmap the size of the date panel, with the day of month centred and
	 * the weekday and month drawn smaller on either side; size is the day's text size in pixels,
	 * and the other two use 80 percent of it.
	 */
	public static Bitmap DateAsBitmap(String DayOfWeek, String DayOfMonth, String Month, float size, int textColor) {

		String DateString = DayOfWeek + "  " + DayOfMonth +  "  " + Month;
		Bitmap resultImage = null;

		if (bitmapWidth==0) {								//initialize values
	        Options opts = new Options();
	        // Decodes at the default density instead of the screen's, so the cached width and
	        // height are in default-density pixels on any device.
	        opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	        resultImage = BitmapFactory.decodeResource(trilusextern_context.getResources(),    R.drawable.date_panel, opts);
			bitmapWidth = resultImage.getWidth();
			bitmapHeight = resultImage.getHeight();
		}

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(size);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setFakeBoldText(false);
		float x = 0;
		// ascent is negative, so y is the distance from the top of the text to its baseline, and
		// height below becomes the full text height.
		float y = -textPaint.ascent();
	
		resultImage = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultImage);
			
		// x is zero, so width is just the measured width of the day text; subtracting half of it
		// from the centre centres the number.
		int width = (int) (x + textPaint.measureText(DayOfMonth));
		int height = (int) (y + textPaint.descent());

		// The baseline is bitmapHeight/2 + height/3. For example,
		// with a panel 100 high and height 45, the baseline is 50 + 15 = 65.
		canvas.drawText(DayOfMonth, bitmapWidth/2-width/2, height/3+bitmapHeight/2, textPaint);
		
		// The gap is used only when textMargin is zero, where it spaces the month and weekday away
		// from the centre.
		int gap = (int) size;		
		// With size 50, the month and weekday are drawn at 40.
		textPaint.setTextSize((int) (size*0.8));
				
		width = (int) (x + textPaint.measureText(Month));	
		

		if (textMargin==0) {
		canvas.drawText(Month, bitmapWidth/2+gap, height/4+bitmapHeight/2, textPaint);	
		} else {
			// Right-aligns the month: with a panel 400 wide and a month 60 wide, it starts at 400
			// - 60 - 110 = 230. Its baseline uses a quarter of the full-size height, so it sits a
			// little higher than the day.
			canvas.drawText(Month, bitmapWidth-width-textMargin, height/4+bitmapHeight/2, textPaint);
		}
		
		width = (int) (x + textPaint.measureText(DayOfWeek));	

		if (textMargin==0) {
		canvas.drawText(DayOfWeek, bitmapWidth/2-width-gap, height/4+bitmapHeight/2, textPaint);
		} else {
			// The weekday starts textMargin pixels from the left edge, mirroring the month on the
			// right.
			canvas.drawText(DayOfWeek, textMargin, height/4+bitmapHeight/2, textPaint);	
		}
		
		return resultImage;
	}
	
	  /**
	   * Pushes a freshly built widget layout, with date and seconds visibility taken from
	   * preferences. It returns early while the screen is off, so no update is pushed and the
	   * seconds task is not posted again from here.
	   */
	  private void refreshWidget() {
		  
			//check screen on

	        PowerManager powerManager = (PowerManager) getBaseContext().getSystemService(POWER_SERVICE);
	        if (!powerManager.isScreenOn()) {
	            return;
	        }
		  
		 RemoteViews updateRemoteViews = buildUpdate(getApplicationContext());
		 SharedPreferences settings = getSharedPreferences(trilusPREFS_NAME, MODE_PRIVATE);
		 boolean showLogo = settings.getBoolean("autowallpaperMode", false); 
		 
		 boolean hideDate = settings.getBoolean("hideDate", false); 
		 boolean hideSecond = settings.getBoolean("hideSecond", false); 
		
			// When seconds are shown, the seconds task is posted again one second later; hiding
			// them removes any pending post.
			if (hideSecond==false) {			
				updateRemoteViews.setViewVisibility(R.id.widget_second, View.VISIBLE);
				mHandler.postDelayed(UpdateTimeTask, 1000);
			} else {				
				updateRemoteViews.setViewVisibility(R.id.widget_second, View.INVISIBLE);
				mHandler.removeCallbacks(UpdateTimeTask);					
			}
			
		 // The four date views are hidden or shown together, following the hideDate preference.
		 if (hideDate==true) {
			 updateRemoteViews.setViewVisibility(R.id.widget_datetext, View.INVISIBLE);
			 updateRemoteViews.setViewVisibility(R.id.widget_datetext2, View.INVISIBLE);
			 updateRemoteViews.setViewVisibility(R.id.widget_dayofweek, View.INVISIBLE);
			 updateRemoteViews.setViewVisibility(R.id.widget_date, View.INVISIBLE);
		 } else {
			 updateRemoteViews.setViewVisibility(R.id.widget_datetext, View.VISIBLE);
			 updateRemoteViews.setViewVisibility(R.id.widget_datetext2, View.VISIBLE);
			 updateRemoteViews.setViewVisibility(R.id.widget_dayofweek, View.VISIBLE);
			 updateRemoteViews.setViewVisibility(R.id.widget_date, View.VISIBLE);
		 }
		 		        
		 // Also stores the provider component and the manager in the instance fields.
		 thisWidget = new ComponentName(this, watch.class);	        
		 manager = AppWidgetManager.getInstance(this);

		manager.updateAppWidget(thisWidget, updateRemoteViews);
			
	}  
	  
	   /**
	    * Sets the seconds image on the watch provider's widgets to match the current second,
	    * looking up a drawable named sekunde followed by that number, 0 to 59. Returns without
	    * doing anything until some caller has stored a context.
	    */
	   public static void setSeconds() {

		      Context context = trilusUpdateService.trilusextern_context; 
		        if ( context == null ) { return; }
		        
		        RemoteViews updateRemoteViews = new RemoteViews( context.getPackageName(), R.layout.watch);
		        int second = Calendar.getInstance().get(Calendar.SECOND);
				        
				String secondDrawableName = "sekunde" + second;
				Resources resources = context.getResources();		 
		  		final int idsecond = resources.getIdentifier(secondDrawableName, "drawable", context.getPackageName() );		               
		                
		        updateRemoteViews.setImageViewResource(R.id.widget_second, idsecond);		       
		        ComponentName thisWidget = new ComponentName(context, watch.class);	        
		        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);		        
		        appWidgetManager.updateAppWidget(thisWidget, updateRemoteViews);
		    }
	   
	/**
	 * Builds the full widget layout: the date bitmap, plus a tap target on the date and the main
	 * panel that opens the options screen.
	 */
	public RemoteViews buildUpdate(Context context) {
		// Stored before DateAsBitmap runs, since it reads resources through this context on its
		// first call.
		trilusextern_context = context;
		RemoteViews updateRemoteViews = new RemoteViews(context.getPackageName(), R.layout.watch);		
		Time now = new Time();
		now.setToNow();
		CharSequence[] DayOfWeek=context.getResources().getTextArray(R.array.weekdays); 		
		// Time.weekDay counts from Sunday as 0, so this shifts to a Monday-first index: Monday 1
		// gives 0, and Sunday 0 gives -1, which is mapped to 6.
		int d = (now.weekDay-1);
		if(d==-1) d=6; 
		CharSequence[] Months=context.getResources().getTextArray(R.array.months); 
		int m = (now.month);
	    // Time.month runs from 0 to 11 and indexes the months array directly; the date text size
	    // is 50 pixels.
	    Bitmap newbitmap = DateAsBitmap(DayOfWeek[d].toString(), Integer.valueOf(now.monthDay).toString(), Months[m].toString(), 50,this.getResources().getColor(R.color.trilus_width));		
	    updateRemoteViews.setBitmap(R.id.widget_date, "setImageBitmap", newbitmap);	 
		
		Intent launchIntent = new Intent();
	    launchIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent( new ComponentName( context , watchoptions.class ) );
        launchIntent.setAction("android.intent.action.MAIN");	          	   	
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code and flags are both zero, so each build gets the pending intent that matches
		// this launch intent.
		final PendingIntent pendingIntent = PendingIntent.getActivity(context,
				0 /* no requestCode */,	launchIntent, 0 /* no flags */);
		updateRemoteViews.setOnClickPendingIntent(
				R.id.widget_date, pendingIntent);
		updateRemoteViews.setOnClickPendingIntent(R.id.widget_mainpanel,
				pendingIntent);		
			
		return updateRemoteViews;
			
	}
		
	/**
	 * Set by refreshWidget; null until it runs.
	 */
	public AppWidgetManager manager = null;
	public ComponentName thisWidget = null;
	
	public void onCreate() {
        super.onCreate();      
        Log.e("onCreate", "onCreate");
        try{
    	Intent launchIntent = new Intent();
        launchIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent( new ComponentName( "com.example.clockTYCOON.TYCOON" , "com.example.clockTYCOON.TYCOON.watchringtone" ) );          		
        }catch(Exception e){
    	e.printStackTrace();
    }
	}

	/**
	 * Stops the per-second and orientation tasks, cancels the alarm set up by the provider,
	 * unregisters the broadcast receiver and then ends the whole process.
	 */
	public void onDestroy() {   		
		handlerStop = true;
		mHandler.removeCallbacksAndMessages(UpdateTimeTask);	
		mHandlerOrientation.removeCallbacksAndMessages(UpdateTimeTaskOrientation);		
		
		getApplicationContext().stopService(new Intent(getApplicationContext(), trilusUpdateService.class));
		try {
		// watch.alarm is null until watch.onUpdate has run. The catch also covers that case.
		watch.alarm.CancelAlarm(getApplicationContext());
		} catch (Exception e) { }
		try {
    	// Failures, such as when no receiver was registered in this process, are printed instead
    	// of thrown.
    	unregisterReceiver(tickReceiver);
		} catch (Exception e) { e.printStackTrace();}
    	// Killing the process also resets every static field, so the next start acts as a first
    	// start again.
    	android.os.Process.killProcess(android.os.Process.myPid()); 
		System.exit(0);
        super.onDestroy();
	}
	
	public static BroadcastReceiver tickReceiver;	  
	private Boolean flag = true;
	int lastOrientation=-3;
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {    
		
		Log.i("iamng", " onstart ");	
		// Registration, reading the display size and the orientation task happen once per process;
		// the widget refresh and the foreground request below run on every start.
		if (trilusfirststart==true) {
			trilusfirststart = false;		        
	        
    		// One receiver instance is registered three times, once per action, each in its own
    		// try so that one failure does not block the others.
    		tickReceiver = new trilusDateReceiver();
    		try {
    			registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK) );
    		} catch (Exception e) {}
    		try {
    			registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED) );
    		} catch (Exception e) {}
    		try {
    			registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON) );
    		} catch (Exception e) {}
      
    		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		 int sw = display.getWidth();
    		// A zero width leaves the 320 by 240 defaults in place.
    		if (sw>0) {
		 screenWidth = sw;
		 screenHeight = display.getHeight();
    		}
    		
    		mHandlerOrientation.postDelayed(UpdateTimeTaskOrientation, 1000);
    		
		}		
		 refreshWidget();	  	      	
    	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	try {
    	// Both methods are looked up on this class by their exact parameter types; if either is
    	// missing, both are set to null.
    	startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
    	stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
    	} catch (NoSuchMethodException e) {
    	// Running on an older platform.
    	startForegroundMethod = stopForegroundMethod = null;
    	} 
    	

				notification = new Notification(R.drawable.icon, getString(R.string.pleaseclick), System.currentTimeMillis());
			        // Auto-cancel lets the notification clear itself when tapped.
			        notification.flags |= Notification.FLAG_AUTO_CANCEL;
			               		
				    notification.when = System.currentTimeMillis();				    		                             			
				    
				    // The foreground call uses notification id 1, and the fallback posts with id 0
				    // through the notification manager. Invocation errors are ignored, which
				    // leaves the service in the background.
				    if (startForegroundMethod != null) {	       
				        startForegroundArgs[0] = Integer.valueOf( 1 );
				        startForegroundArgs[1] = notification;
				        try {
				        	startForegroundMethod.invoke(this, startForegroundArgs);
				           } catch (InvocationTargetException e) {
				        }catch (IllegalAccessException e) {
				        }
				    }
				    else {
				        // Fall back on the old API.
				    	notificationManager.notify(0, notification);
				   }
				     
				    refreshWidget();
	  	    
	}

	/**
	 * Returns null, so the service can be started but not bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Built with this service instance; first posted one second after the first start, and removed
	 * in onDestroy.
	 */
	public Runnable UpdateTimeTaskOrientation  = new OrientationUpdateRunnable(this);

	/**
	 * Turns clock and screen broadcasts into a service start, which redraws the widget.
	 */
	public static class trilusDateReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
		
			// Saved so that setSeconds has a context even when the seconds task was posted from
			// here.
			trilusUpdateService.trilusextern_context = context;	
			boolean time;
			// Each flag compares the action exactly; the condition below uses non-short-circuit
			// operators, so all five comparisons run.
			time = (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0); 
			boolean datechanged;
			datechanged = (intent.getAction().compareTo(Intent.ACTION_DATE_CHANGED) == 0); 
			boolean action_screen_on;
			action_screen_on = (intent.getAction().compareTo(Intent.ACTION_SCREEN_ON) == 0);
			boolean action_boot_completed = (intent.getAction().compareTo(Intent.ACTION_BOOT_COMPLETED) == 0);
			boolean action_config_changed = (intent.getAction().compareTo(Intent.ACTION_CONFIGURATION_CHANGED) == 0);
		
			if(time |  datechanged |  action_screen_on | action_boot_completed | action_config_changed ) {

				// On screen-on, seconds resume at once if they are shown and the service has not
				// been destroyed, because refreshWidget skips posting while the screen is off.
				if (action_screen_on==true) {					
					final SharedPreferences settings = context.getSharedPreferences(trilusUpdateService.trilusPREFS_NAME, Context.MODE_PRIVATE);
					boolean watchhideSecond = settings.getBoolean("hideSecond", false); 
					if ((watchhideSecond==false) &  (trilusUpdateService.handlerStop==false))
						trilusUpdateService.mHandler.postDelayed(trilusUpdateService.UpdateTimeTask, 0);
				}
				// Any of the five actions, screen-on included, starts the service, and its onStart
				// refreshes the widget.
				context.startService(new Intent(context, trilusUpdateService.class));
			
			}
		}
	}
}
