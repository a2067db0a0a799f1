/*
 * Refreshes the foreground service's notification on each broadcast, but only while that service
 * reports itself running. It reposts under the same id 1001 with the latest session count,
 * replacing the existing notification rather than adding one.
 */
package com.draridor.conduit;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import widget.WidgetRenderer;

public final class KeepaliveNotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (!BackgroundConnectionService.running) {
            return;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // `getSystemService` may return null, in which case the refresh is silently skipped.
        if (notificationManager != null) {
            notificationManager.notify(1001, WidgetRenderer.buildNotification(context, BackgroundConnectionService.sessionCount));
        }
    }
}
