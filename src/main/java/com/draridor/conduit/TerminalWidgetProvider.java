/*
 * Receives the system's widget callbacks for the terminal widget and delegates rendering to
 * `WidgetRenderer`. Updates and option changes re-render the affected widget ids. Deletion drops
 * each widget's saved binding from shared preferences.
 */
package com.draridor.conduit;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import widget.WidgetRenderer;

public final class TerminalWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(newOptions, "newOptions");
        // Option changes (such as a resize) concern one widget, so only that id is re-rendered.
        WidgetRenderer.updateWidgets(context, new int[]{appWidgetId});
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (int i : appWidgetIds) {
            // Bindings are keyed "w" plus the widget id, e.g. widget 42 uses "w42". Removing the
            // key keeps bindings of deleted widgets from being left in preferences.
            context.getSharedPreferences("terminal_widget_bindings", Context.MODE_PRIVATE).edit().remove("w" + i).apply();
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // Re-renders every id the system asks to update in one call.
        WidgetRenderer.updateWidgets(context, appWidgetIds);
    }
}
