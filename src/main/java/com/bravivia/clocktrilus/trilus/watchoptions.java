/*
 * Options screen for the clock widget. onCreate loads three checkboxes from the trilusOptions
 * preferences, and onStop writes their states back, so every way of leaving the screen saves them;
 * the widget service reads the same keys on its next refresh. Each checkbox id is also fetched as
 * a Button and given a listener that finishes the screen, so a tap toggles the box and then closes
 * the screen. The other buttons close the screen or open market searches.
 */
package com.bravivia.clocktrilus.trilus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class watchoptions extends Activity {
	public static final String PREF_FILE_NAME = "trilus.conf";	
	/**
	 * Must match trilusUpdateService.trilusPREFS_NAME, since both sides use the same keys.
	 */
	public static final String trilusPREFS_NAME = "trilusOptions";	
	private CheckBox autoWallpaperBox;	
	private CheckBox hideDateBox;	
	private CheckBox hideSecondBox;	
	
	public void onCreate(Bundle icicle)
	{
	    this.setContentView(R.layout.watchoptions);
	    setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
	    Button mDoneButton = (Button) findViewById(R.id.done);
	    mDoneButton.setOnClickListener( new DoneClickListener(this) );
	    Button mCrossButton = (Button) findViewById(R.id.Cross);
	    mCrossButton.setOnClickListener( new CloseClickListener(this) );
	    Button mTFDateButton = (Button) findViewById(R.id.watchhideDate);
	    mTFDateButton.setOnClickListener( new watchhideDateClickListener(this) );
	    Button mTFSecondButton = (Button) findViewById(R.id.watchhideSecond);
	    mTFSecondButton.setOnClickListener( new watchhideSecondClickListener(this) );
	    
	    // CheckBox is a subclass of Button, so this button and autoWallpaperBox below are the same
	    // view.
	    Button mAutoWallpaperModeButton = (Button) findViewById(R.id.autowallpaperMode);
	    mAutoWallpaperModeButton.setOnClickListener( new AutoWallpaperModeClickListener(this) );
	    
	    autoWallpaperBox = (CheckBox)findViewById(R.id.autowallpaperMode);
	    hideDateBox = (CheckBox)findViewById(R.id.watchhideDate);
	    hideSecondBox = (CheckBox)findViewById(R.id.watchhideSecond);

	    SharedPreferences settings = getSharedPreferences(trilusPREFS_NAME, MODE_PRIVATE);
	    boolean autowallpaperMode = settings.getBoolean("autowallpaperMode", false); 
	    boolean hideDate = settings.getBoolean("hideDate", false); 
	    boolean hideSecond = settings.getBoolean("hideSecond", false); 
	    autoWallpaperBox.setChecked(autowallpaperMode); 
	    hideDateBox.setChecked(hideDate); 
	    hideSecondBox.setChecked(hideSecond); 
	    
	    Button mLWButton = (Button) findViewById(R.id.getmoreliw);
	    mLWButton.setOnClickListener( new GetMoreLiveWallpaperClickListener(this) );
	    
	    Button mFB = (Button) findViewById(R.id.facebookbutton);
	    mFB.setOnClickListener( new MarketSearchClickListener(this) );	    
	    
	    Button mTW = (Button) findViewById(R.id.twitterbutton);
	    mTW.setOnClickListener( new TwitterClickListener(this) );
	    
	    super.onCreate(icicle);
	}
		
	public void onMOREGOLauncherClick(View v) { 		
		this.finish();
		this.startActivity(new Intent( 
				"android.intent.action.VIEW", 
				Uri.parse("market://search?q=golauncher")));
		}
	
	
	public void onMORELiveWallpaperClick(View v) { 			
		finish();
		this.startActivity(new Intent( 
	            "android.intent.action.VIEW", 
	            Uri.parse("market://search?q=livewallpaper")));
	}
	
	/**
	 * setContentView puts in a new layout, but the three fields still point at the views found in
	 * onCreate, so the saved values are the states the user left.
	 */
	protected void onStop() {
		setContentView(R.layout.watchoptions);
		SharedPreferences settings=this.getSharedPreferences(trilusPREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();		
		editor.putBoolean("autowallpaperMode", autoWallpaperBox.isChecked()); 
		editor.putBoolean("hideDate", hideDateBox.isChecked()); 
		editor.putBoolean("hideSecond", hideSecondBox.isChecked()); 
	    editor.commit();					
		super.onStop();
	}
	
    /**
     * Back finishes the screen and still passes the key to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	finish();
	    }	    
	    return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Losing focus, for example to another window, closes the screen, which then saves through
	 * onStop.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!hasFocus) {
			finish();
		}
	}
	
}
