package com.bravivia.clocktrilus.trilus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Background picker. Gallery thumbnails come from wallpaperResIdsAlt, while the preview and
 * setWallpaper use wallpaperResIds at the same position. Both arrays need the same length and
 * order.
 */
public class watchpics extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener 
{
	//This is where we select the backgrounds
	private static final Integer[] wallpaperResIds = {
	    2131034200, 
	    2131034216,
	    2131034218, 
	    2131034220,
	    2131034222,
	    2131034224,
	    2131034226, 
	    2131034228,
	    2131034230,
	    
	    2131034201,
	    2131034203,    
	    2131034205,
	    2131034207,
	    2131034209,
	    2131034211, 
	    2131034213,
	    
	    };
	
	static final Integer[] wallpaperResIdsAlt = {
	    2131034215,
	    2131034217,
	    2131034219,
	    2131034221,
	    2131034223,
	    2131034225,
	    2131034227, 
	    2131034229,
	    2131034231,
	    
	    2131034202,
	    2131034204,
	    2131034206,
	    2131034208,
	    2131034210,
	    2131034212,
	    2131034214,
	    
	    };

	private Gallery gallery;
	int selectedPosition = 0;

    /**
     * Read when the object is constructed, which is before onCreate.
     */
    int requestedOrientation = this.getRequestedOrientation();

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        if (this.getRequestedOrientation() != requestedOrientation) {
		    this.finish();
        }
        
        // Must come before setContentView, or the window feature request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.watchpics);

	    gallery = (Gallery)findViewById(R.id.Gallery01);
		gallery.setAdapter(new watchpics$trilusImageAdapter(this, this));
		
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		
		Button mSetWallpaperButton = (Button) findViewById(R.id.SetWallpaper);
		mSetWallpaperButton.setOnClickListener( new SetWallpaperClickListener(this) );
		
	}

	private boolean wallpaperSet = false;
	/**
	 * Returns without change while wallpaperSet is true, and onResume clears it. selectedPosition
	 * is updated even when setting the wallpaper fails.
	 */
	public synchronized void selectWallpaper(int position)
	{
		if (wallpaperSet) return;
		try
		{
			setWallpaper(getResources().openRawResource(wallpaperResIds[position]));
			this.setResult(RESULT_OK);
			selectedPosition = position;
		}
		catch (IOException e)
		{
			Log.e("trilus", "Failed set wallpaper "+e);
		}
		selectedPosition = position;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
        selectedPosition = position;
	}

	/**
	 * Decodes the full image for each selection. On failure the previous preview stays.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		// Set the image in ImageView to match the item selected in gallery
		ImageView imageView = (ImageView)findViewById(R.id.ImageView01);
		
		try
		{
			Bitmap btmp = BitmapFactory.decodeResource(v.getResources(), wallpaperResIds[position]);
			imageView.setImageBitmap(btmp);
            selectedPosition = position;
		}
		catch ( Exception e )
		{
		}
		
        selectedPosition = position;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch resyncs the position to the gallery selection and consumes the event.
		selectedPosition = gallery.getSelectedItemPosition();
		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		wallpaperSet = false;
	}

	public void onNothingSelected(AdapterView parent)
	{
	}
}
