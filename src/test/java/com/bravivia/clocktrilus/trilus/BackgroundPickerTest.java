/*
 * Drives the watchpics screen under Robolectric: picking gallery entry 3 must show wallpaper4 in
 * the preview, and the SetWallpaper button must hand that same image to WallpaperManager. Bitmaps
 * are compared by width and top-left pixel rather than in full.
 */
package com.bravivia.clocktrilus.trilus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPickerTest {
	@Test
	public void thePickedBackgroundIsPreviewedAndSetAsWallpaper() {
		watchpics pics = Robolectric.buildActivity(watchpics.class).setup().visible().get();
		Gallery gallery = pics.findViewById(R.id.Gallery01);
		assertEquals(16, gallery.getAdapter().getCount());

		gallery.setSelection(3);
		// Runs queued main-thread work so the selection reaches the activity before the preview is
		// read.
		ShadowLooper.idleMainLooper();
		// Position 3 maps to wallpaper4, so gallery positions count from zero and the drawable
		// names from one.
		Bitmap full = ((BitmapDrawable) pics.getDrawable(R.drawable.wallpaper4)).getBitmap();
		Bitmap preview = ((BitmapDrawable) ((ImageView) pics.findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
		assertEquals(full.getPixel(0, 0), preview.getPixel(0, 0));
		assertEquals(full.getWidth(), preview.getWidth());

		pics.findViewById(R.id.SetWallpaper).performClick();
		// Robolectric's WallpaperManager shadow records the bitmap set for the system wallpaper,
		// which is compared with the full drawable.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(pics)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(full.getPixel(0, 0), wallpaper.getPixel(0, 0));
		assertEquals(full.getWidth(), wallpaper.getWidth());
	}
}
