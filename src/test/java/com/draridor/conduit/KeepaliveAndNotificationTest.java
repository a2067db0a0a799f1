/*
 * Robolectric tests for the background keepalive service and the waiting-session notifications.
 * Starting the service puts it in the foreground with a session-count notification on the
 * "ssh_sessions" channel. Dismissing that notification reposts it while the service runs, but not
 * once it has stopped. Waiting notices use an id derived from the host id, switch to a big-text
 * form when a message is given, and fall back to defaults when arguments are missing.
 */
package com.draridor.conduit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a2.Messenger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class KeepaliveAndNotificationTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Messenger messenger = activity.engine.messenger();
    private final NotificationManager manager = activity.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Starts the service from the intent the channel handed to the system, as the system would. */
    private ServiceController<BackgroundConnectionService> start(Object arguments) {
        messenger.send("conduit/background_keepalive", "start", arguments);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Calling create before startCommand follows the system's order; 0 is the flags and 1 the
        // start id.
        return Robolectric.buildService(BackgroundConnectionService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void keepsSessionsAliveInTheForeground() throws Exception {
        // A sessionCount of 3 should show up in the notification text.
        ServiceController<BackgroundConnectionService> service = start(Map.of("sessionCount", 3));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(1001, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("ssh_sessions", notification.getChannelId());
        assertEquals("3 active sessions", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Active sessions", manager.getNotificationChannel("ssh_sessions").getName());
        // The static running flag is set while the service lives and is cleared on destroy.
        assertTrue(BackgroundConnectionService.running);

        // Dismissing the notification reaches the keepalive receiver, which posts it again.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 active sessions", notifications.getNotification(1001).extras.getString(Notification.EXTRA_TEXT));

        // Stopping only records a stop request; the test destroys the service itself below.
        messenger.send("conduit/background_keepalive", "stop", null);
        assertEquals(BackgroundConnectionService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(BackgroundConnectionService.running);
        // The notification is cleared and then dismissed again. With the service gone it is not
        // reposted, so id 1001 stays empty.
        manager.cancelAll();
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(1001));

        // Without arguments the count falls back to 0.
        Notification none = shadowOf(start(null).get()).getLastForegroundNotification();
        assertEquals("0 active sessions", none.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void asksForNotificationPermissionWhenMissing() {
        messenger.send("conduit/background_keepalive", "requestNotificationPermission", null);
        // The request asks for POST_NOTIFICATIONS alone.
        assertArrayEquals(new String[] {"android.permission.POST_NOTIFICATIONS"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void postsAndCancelsWaitingSessionNotices() throws Exception {
        int id = ("prod".hashCode() & 65535) + 3000;
        // A blank line gives the short form, with the default text and "<title> is waiting" as the
        // title.
        messenger.send("conduit/terminal_widget", "notifyWaiting", Map.of("hostId", "prod", "title", "prod", "line", " "));
        Notification shortForm = notifications.getNotification(id);
        assertEquals("session_waiting", shortForm.getChannelId());
        assertEquals("prod is waiting", shortForm.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Output stopped. Tap to open the session.", shortForm.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shortForm.contentIntent).getSavedIntent();
        assertEquals("com.example.conduit.OPEN_SESSION", open.getAction());
        assertEquals("prod", open.getStringExtra("host_id"));

        // With a message, the heading becomes the title, the message becomes the big text, and the
        // host title moves to the subtext.
        messenger.send("conduit/terminal_widget", "notifyWaiting",
                Map.of("hostId", "prod", "title", "prod", "message", "Allow edit?", "heading", "Agent asks"));
        Notification bigText = notifications.getNotification(id);
        assertEquals("Agent asks", bigText.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Allow edit?", bigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("prod", bigText.extras.getString(Notification.EXTRA_SUB_TEXT));

        // Cancelling removes the notice that has the same host-derived id.
        messenger.send("conduit/terminal_widget", "cancelWaiting", Map.of("hostId", "prod"));
        assertNull(notifications.getNotification(id));
        // With no arguments at all, the default title is used.
        messenger.send("conduit/terminal_widget", "notifyWaiting", Map.of());
        assertEquals("Session is waiting", notifications.getNotification(3000).extras.getString(Notification.EXTRA_TITLE));
    }
}
