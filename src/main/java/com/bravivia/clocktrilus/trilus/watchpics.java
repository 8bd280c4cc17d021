/*
 * Wallpaper picker: a Gallery shows small thumbnails from wallpaperResIdsAlt, and selecting one
 * previews the full image from wallpaperResIds at the same position. selectWallpaper sets that
 * full image as the system wallpaper. Most callbacks, including the adapter's getItem and
 * getItemId, write selectedPosition, so it follows whatever the gallery last touched. The two
 * arrays must stay the same length and order, since a position from the thumbnail adapter indexes
 * the full-size array.
 */
package com.bravivia.clocktrilus.trilus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

public class watchpics extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener 
{
	//This is where we select the backgrounds
	private static final Integer[] wallpaperResIds = {
	    R.drawable.wallpaper1, 
	    R.drawable.wallpaper2,
	    R.drawable.wallpaper3, 
	    R.drawable.wallpaper4,
	    R.drawable.wallpaper5,
	    R.drawable.wallpaper6,
	    R.drawable.wallpaper7, 
	    R.drawable.wallpaper8,
	    R.drawable.wallpaper9,
	    
	    R.drawable.wallpaper10,
	    R.drawable.wallpaper11,    
	    R.drawable.wallpaper12,
	    R.drawable.wallpaper13,
	    R.drawable.wallpaper14,
	    R.drawable.wallpaper15, 
	    R.drawable.wallpaper16,
	    
	    };
	
	static final Integer[] wallpaperResIdsAlt = {
	    R.drawable.wallpaper1_small,
	    R.drawable.wallpaper2_small,
	    R.drawable.wallpaper3_small,
	    R.drawable.wallpaper4_small,
	    R.drawable.wallpaper5_small,
	    R.drawable.wallpaper6_small,
	    R.drawable.wallpaper7_small, 
	    R.drawable.wallpaper8_small,
	    R.drawable.wallpaper9_small,
	    
	    R.drawable.wallpaper10_small,
	    R.drawable.wallpaper11_small,
	    R.drawable.wallpaper12_small,
	    R.drawable.wallpaper13_small,
	    R.drawable.wallpaper14_small,
	    R.drawable.wallpaper15_small,
	    R.drawable.wallpaper16_small,
	    
	    };

	private Gallery gallery;
	int selectedPosition = 0;

    /**
     * Read when the object is built; onCreate compares the current value with it.
     */
    int requestedOrientation = this.getRequestedOrientation();

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        // A changed orientation only requests finish; the setup below still runs.
        if (this.getRequestedOrientation() != requestedOrientation) {
		    this.finish();
        }
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.watchpics);

	    gallery = (Gallery)findViewById(R.id.Gallery01);
		gallery.setAdapter(new trilusImageAdapter(this, this));
		
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		
		Button mSetWallpaperButton = (Button) findViewById(R.id.SetWallpaper);
		mSetWallpaperButton.setOnClickListener( new SetWallpaperClickListener(this) );
		
	}

	private boolean wallpaperSet = false;
	/**
	 * Returns at once while wallpaperSet is true; onResume clears that flag. Otherwise it streams
	 * the raw full-size resource into the wallpaper and sets RESULT_OK, or logs an IOException and
	 * leaves the result unchanged. Either way, selectedPosition ends at position. Synchronized so
	 * that two calls do not set the wallpaper at the same time.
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

	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		// Set the image in ImageView to match the item selected in gallery
		ImageView imageView = (ImageView)findViewById(R.id.ImageView01);
		
		try
		{
			// Decodes the full-size image on every selection; any failure is swallowed, so the
			// preview keeps its last image and the position is still recorded.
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
		// Every touch the activity itself receives is consumed and resyncs selectedPosition with
		// the gallery.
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

	/**
	 * Supplies the gallery with one framed thumbnail for each entry of wallpaperResIdsAlt.
	 */
	public static class trilusImageAdapter extends BaseAdapter
	{
		private Context context;

		public trilusImageAdapter(watchpics activity, Context c)
		{
			owner = activity;
			context = c;
		}

		public int getCount()
		{
			return watchpics.wallpaperResIdsAlt.length;
		}

		/**
		 * Besides returning the position, this method and getItemId record it on the owning
		 * activity.
		 */
		public Object getItem(int position)
		{
			owner.selectedPosition = position;
			return position;
		}

		public long getItemId(int position)
		{
			owner.selectedPosition = position;
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new ImageView is made on each call; convertView is not reused.
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(watchpics.wallpaperResIdsAlt[position]);
			imageView.setBackgroundResource(android.R.drawable.picture_frame);
			imageView.setAdjustViewBounds(true);
			return imageView;
		}

		final watchpics owner;
	}
}
