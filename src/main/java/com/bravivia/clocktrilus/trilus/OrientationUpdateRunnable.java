/*
 * Shares lastOrientation with the service and reschedules itself through the service's static
 * mHandlerOrientation.
 */
package com.bravivia.clocktrilus.trilus;

import android.content.Intent;

/**
 * Checks the orientation every second and, when it has changed, redraws the widget by starting
 * the service again, as the date receiver does.
 */
final class OrientationUpdateRunnable implements Runnable {
	final trilusUpdateService service;
	OrientationUpdateRunnable(trilusUpdateService service1) { service = service1; }
	public final void run() {
		// Once handlerStop is set the runnable returns without requeuing, which ends the loop.
		if (trilusUpdateService.handlerStop) return;
		int orientation = service.getResources().getConfiguration().orientation;
		if (orientation != service.lastOrientation) {
			service.lastOrientation = orientation;
			service.startService(new Intent(service, trilusUpdateService.class));
		}
		// Requeued after every check, changed or not, so the poll runs once a second until
		// stopped.
		trilusUpdateService.mHandlerOrientation.postDelayed(this, 1000);
	}
}
