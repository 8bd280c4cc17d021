/*
 * Plays the parts of launcher and system around the clock widget under Robolectric. addWidget
 * registers a widget and calls watch.onUpdate, which queues a service start; startRequestedService
 * then builds and starts that service as Android would. Tests advance the main looper to fire the
 * seconds tick and orientation poll, send broadcasts, fire the keep-alive alarm, and read the
 * widget's views back. Static service fields live on between tests, so addWidget resets them
 * first.
 */
package com.bravivia.clocktrilus.trilus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the bitmap comparisons
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetTest {
	/**
	 * All three are set fresh in addWidget for every test.
	 */
	private Application app;
	/**
	 * The host-side view of the widget; RemoteViews updates land on it, so tests read what the
	 * user would see.
	 */
	private View widget;
	private int widgetId;

	@Before
	public void addWidget() {
		// A new process: the service's one-time setup runs again.
		trilusUpdateService.trilusfirststart = true;
		// A service destroyed in an earlier test may have left this set, which would stop both
		// runnables at once.
		trilusUpdateService.handlerStop = false;
		// Cleared so no intent from an earlier test is carried over.
		watch.alarmIntent = null;
		app = RuntimeEnvironment.getApplication();
		// Pins the clock to a fixed local time so the date the service draws is known in advance.
		SystemClock.setCurrentTimeMillis(LocalDateTime.of(2026, 3, 15, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// The widget must exist before onUpdate so the updates have a view to be applied to.
		widgetId = shadowOf(manager).createWidget(watch.class, R.layout.watch);
		widget = shadowOf(manager).getViewFor(widgetId);
		new watch().onUpdate(app, manager, new int[] {widgetId});
	}

	/** Android starting the service that was asked for last, as it would. */
	private trilusUpdateService startRequestedService() {
		// Takes the next recorded start request off the queue.
		Intent intent = shadowOf(app).getNextStartedService();
		// Only the Oreo service gets its own class; any other request runs as the base
		// trilusUpdateService, which holds all the clock work.
		Class<? extends trilusUpdateService> type = intent.getComponent().getClassName().endsWith("ForOreoServiceDisplayClocks")
				? ForOreoServiceDisplayClocks.class : trilusUpdateService.class;
		// Emptied before the service runs, so whatever the service itself requests is what
		// nextStartedService sees afterwards.
		shadowOf(app).clearStartedServices();
		// create, then one startCommand with startId 1, reproduces a first start.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	private String nextStartedService() {
		// Consumes the entry, so each call looks at the next request, and null means none was made
		// since the last read or clear.
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static boolean tickQueued() {
		// True while a seconds tick waits in the handler, which is how the tests tell whether the
		// tick loop is still alive.
		return trilusUpdateService.mHandler.hasCallbacks(trilusUpdateService.UpdateTimeTask);
	}

	@Test
	public void addingTheWidgetStartsTheClockAndDrawsTodaysDate() {
		// peek leaves the request queued for startRequestedService to consume.
		assertEquals(ForOreoServiceDisplayClocks.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		trilusUpdateService service = startRequestedService();
		// A non-zero id shows startForeground was called.
		assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
		// Below API 26 the clock's own start puts it in the foreground.
		assertNotEquals(0, shadowOf(Robolectric.buildService(PreOreoClockService.class).create().startCommand(0, 1).get()).getLastForegroundNotificationId());

		// The host's clock stands at noon on Sunday 15 March 2026.
		Bitmap expected = trilusUpdateService.DateAsBitmap("Sunday", "15", "Mar.", 50, app.getColor(R.color.trilus_width));
		Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widget_date)).getDrawable()).getBitmap();
		Bitmap panel = BitmapFactory.decodeResource(app.getResources(), R.drawable.date_panel);
		// The drawn date must keep the width of the date_panel drawable.
		assertEquals(panel.getWidth(), shown.getWidth());
		assertTrue(shown.sameAs(expected));
		// Guards against both bitmaps being blank: an empty ARGB_8888 bitmap of the same size must
		// differ.
		assertFalse(shown.sameAs(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));

		// Tapping the main panel must open the options screen.
		widget.findViewById(R.id.widget_mainpanel).performClick();
		assertEquals(watchoptions.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachTickShowsTheCurrentSecondUntilTheScreenGoesOff() {
		startRequestedService();
		// The second is read on both sides of the one-second advance because the tick may land
		// before or after the rollover; either drawable is accepted.
		int before = Calendar.getInstance().get(Calendar.SECOND);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		int after = Calendar.getInstance().get(Calendar.SECOND);
		// The resource set on the view is matched by name, for example sekunde7 when the second is
		// 7.
		int shown = shadowOf(((ImageView) widget.findViewById(R.id.widget_second)).getDrawable()).getCreatedFromResId();
		assertTrue(shown == app.getResources().getIdentifier("sekunde" + before, "drawable", app.getPackageName())
				|| shown == app.getResources().getIdentifier("sekunde" + after, "drawable", app.getPackageName()));
		// The tick requeued itself.
		assertTrue(tickQueued());

		// With the screen off the next run returns early without requeuing, so no tick is left.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(tickQueued());
	}

	@Test
	public void timeScreenAndBootBroadcastsRestartTheService() {
		startRequestedService();
		// Each of these broadcasts must lead to a new start request for trilusUpdateService.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Broadcasts are delivered on the main looper, so it is run before checking.
		ShadowLooper.idleMainLooper();
		assertEquals(trilusUpdateService.class.getName(), nextStartedService());

		// The queued tick is removed first so that tickQueued below proves screen-on queued it
		// again.
		trilusUpdateService.mHandler.removeCallbacks(trilusUpdateService.UpdateTimeTask);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertEquals(trilusUpdateService.class.getName(), nextStartedService());
		assertTrue(tickQueued());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(trilusUpdateService.class.getName(), nextStartedService());
	}

	@Test
	public void aRotationIsSeenWithinASecondAndRedraws() {
		startRequestedService();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Any start the first check requested is consumed here; after that, an unchanged
		// orientation must leave the queue empty.
		startRequestedService();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(nextStartedService());

		// Landscape changes Configuration.orientation, which the next one-second poll must notice.
		RuntimeEnvironment.setQualifiers("+land");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(trilusUpdateService.class.getName(), nextStartedService());
	}

	@Test
	public void theKeepAliveAlarmStartsTheClockAgain() {
		// The start from onUpdate is cleared so only the alarm's start is seen.
		shadowOf(app).clearStartedServices();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// onUpdate must already have scheduled the alarm, and a positive interval shows it
		// repeats.
		assertTrue(alarm.getIntervalMs() > 0);
		// Firing it delivers NoTaskKill's broadcast; from API 26 onReceive asks for the Oreo
		// service.
		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		assertEquals(ForOreoServiceDisplayClocks.class.getName(), nextStartedService());
	}

	@Test
	public void removingOneOfTwoWidgetsKeepsTheClockRunning() {
		// The host has dropped the removed widget already; the first one stays.
		new watch().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId + 1));
		// These three checks cover each way removal could stop the clock: the live flag, a service
		// stop and a process kill.
		assertTrue(HandleWidgetTasks.isWidgetLive);
		assertNull(shadowOf(app).getNextStoppedService());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void savedOptionsHideTheDate() {
		// Written to the service's preference file before the service starts, since it reads the
		// options on start; commit writes at once.
		app.getSharedPreferences(trilusUpdateService.trilusPREFS_NAME, 0).edit().putBoolean("hideDate", true).commit();
		startRequestedService();
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_date).getVisibility());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_dayofweek).getVisibility());
		// Only the date parts hide; the seconds hand stays visible.
		assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_second).getVisibility());
	}
}
