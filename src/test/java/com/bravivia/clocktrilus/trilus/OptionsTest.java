/*
 * Checks the watchoptions screen: ticking hideSecond is stored, reloaded and then obeyed by the
 * clock service; every closing control, Back and focus loss finish the screen; each link button
 * finishes it while starting a market search. Each case builds a fresh activity, so within a test
 * only saved preferences carry over.
 */
package com.bravivia.clocktrilus.trilus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void hidingTheSecondsIsSavedReloadedAndObeyedByTheClock() {
		ActivityController<watchoptions> controller = Robolectric.buildActivity(watchoptions.class).setup();
		// A single click must both tick the box and finish the screen.
		controller.get().findViewById(R.id.watchhideSecond).performClick();
		assertTrue(controller.get().isFinishing());
		// Stopping the activity is what stores the checkbox states, so the controller is driven
		// through stop before a new instance reads them.
		controller.pause().stop().destroy();

		watchoptions again = Robolectric.buildActivity(watchoptions.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.watchhideSecond)).isChecked());
		// The date box stays clear, showing that only the clicked option was saved.
		assertFalse(((CheckBox) again.findViewById(R.id.watchhideDate)).isChecked());

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(watch.class, R.layout.watch));
		// Any tick already queued is removed so the check below sees only what this start queues.
		trilusUpdateService.mHandler.removeCallbacks(trilusUpdateService.UpdateTimeTask);
		// Starting the service applies the saved options to the widget created just above.
		Robolectric.buildService(trilusUpdateService.class).create().startCommand(0, 1);
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_second).getVisibility());
		// With seconds hidden the service must not queue the seconds tick at all.
		assertFalse(trilusUpdateService.mHandler.hasCallbacks(trilusUpdateService.UpdateTimeTask));
	}

	@Test
	public void everyCloserFinishesTheScreen() {
		// A new activity per id keeps one control's finish from hiding whether the next one
		// finishes.
		for (int id : new int[] {R.id.done, R.id.Cross, R.id.watchhideDate, R.id.autowallpaperMode}) {
			watchoptions options = Robolectric.buildActivity(watchoptions.class).setup().get();
			options.findViewById(id).performClick();
			assertTrue(options.isFinishing());
		}
		watchoptions options = Robolectric.buildActivity(watchoptions.class).setup().get();
		// Losing window focus closes the screen too.
		options.onWindowFocusChanged(false);
		assertTrue(options.isFinishing());
		options = Robolectric.buildActivity(watchoptions.class).setup().get();
		// So does the Back key, sent straight to onKeyDown.
		options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(options.isFinishing());
	}

	@Test
	public void linkButtonsCloseTheScreenAndSearchTheMarket() {
		int[] buttons = {R.id.facebookbutton, R.id.twitterbutton, R.id.getmoreliw};
		// searches[i] pairs with buttons[i], so twitterbutton goes with golauncher.
		String[] searches = {"scapeanalogclock", "golauncher", "livewallpaper"};
		for (int i = 0; i < buttons.length; i++) {
			watchoptions options = Robolectric.buildActivity(watchoptions.class).setup().get();
			options.findViewById(buttons[i]).performClick();
			assertTrue(options.isFinishing());
			Intent search = shadowOf(options).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, search.getAction());
			// Only the query term differs between the buttons.
			assertEquals("market://search?q=" + searches[i], search.getDataString());
		}
	}
}
