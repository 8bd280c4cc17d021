/*
 * Works only through the service's static fields; a null trilusextern_context ends the loop just
 * as the stop flag does.
 */
package com.bravivia.clocktrilus.trilus;

import android.content.Context;
import android.os.PowerManager;

/**
 * The seconds tick: moves the seconds hand and queues itself one second ahead, one tick at a
 * time. It stops once the service is destroyed or while the screen is off; the date receiver
 * starts it again on screen-on.
 */
final class UpdateTimeRunnable implements Runnable {
	public final void run() {
		Context context = trilusUpdateService.trilusextern_context;
		if (trilusUpdateService.handlerStop || context == null
				|| !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			// Returning without requeuing is what stops the tick; nothing in this class starts it
			// again.
			return;
		}
		trilusUpdateService.setSeconds();
		// Dropping any pending copy first keeps exactly one tick queued even if run is also called
		// directly, so the hand never steps twice within one second.
		trilusUpdateService.mHandler.removeCallbacks(this);
		trilusUpdateService.mHandler.postDelayed(this, 1000);
	}
}
