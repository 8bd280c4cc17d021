/*
 * One process-wide static flag, true from class load until something clears it.
 */
package com.bravivia.clocktrilus.trilus;

/**
 * Whether the widget is on the home screen. watch.onDeleted and onDisabled clear it.
 */
public class HandleWidgetTasks {
	public static boolean isWidgetLive = true;
}
