/*
 * Marked @Implements for AppWidgetManager, so where Robolectric is set to use it, it replaces only
 * the provider overload of updateAppWidget and inherits the rest.
 */
package com.bravivia.clocktrilus.trilus;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test-side stand-in for the launcher's widget host: Robolectric's AppWidgetManager shadow applies
 * updates by widget id only, so an update by provider is handed to every widget of that provider.
 */
@Implements(AppWidgetManager.class)
public class LauncherAppWidgetManager extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// getAppWidgetIds lists the ids created for that provider, so two watch widgets give two
		// ids and the id-array overload applies the views to both; with no ids nothing is updated.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
