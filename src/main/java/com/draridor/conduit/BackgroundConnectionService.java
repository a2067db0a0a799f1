/*
 * Runs as a foreground service that shows a notification reflecting the number of open sessions.
 * Each start command reads the count from its intent, publishes it together with a running flag in
 * static volatile fields, and posts the notification under id 1001.
 * `KeepaliveNotificationReceiver` reads those fields to re-post the same notification while the
 * service is alive. On API 26 and later, `onCreate` creates the notification channel before any
 * start command posts to it.
 */
package com.draridor.conduit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.lifecycle.j0_2;

import app.conduit.platform.PlatformNotifications;

import widget.WidgetRenderer;

public final class BackgroundConnectionService extends Service {
    public static volatile boolean running;
    public static volatile int sessionCount;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so older releases skip channel setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager systemService = getSystemService(NotificationManager.class);
        PlatformNotifications.placeholder();
        NotificationChannel channel = PlatformNotifications.createSshSessionChannel();
        PlatformNotifications.setActiveSessionDescription(channel);
        PlatformNotifications.hideChannelBadge(channel);
        systemService.createNotificationChannel(channel);
    }

    @Override
    public final void onDestroy() {
        // Cleared so the keepalive receiver stops re-posting the notification once the service is
        // gone.
        running = false;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields a count of 0, which is what a system restart of the service
        // delivers.
        int count = intent != null ? intent.getIntExtra("session_count", 0) : 0;
        running = true;
        sessionCount = count;
        Notification notification = WidgetRenderer.buildNotification(this, count);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            j0_2.v(this, notification);
            // `START_STICKY` asks the system to recreate the service if it is killed.
            return START_STICKY;
        }
        // Id 1001 must match the id the keepalive receiver uses, so its re-post replaces this
        // notification.
        startForeground(1001, notification);
        return START_STICKY;
    }
}
