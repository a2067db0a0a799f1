/*
 * Static wrappers around Android platform calls. They create the two notification channels and
 * their builders, set the channel descriptions and badge flag, register the USB permission
 * receiver, request a pinned shortcut and start a foreground service. Each channel and its builder
 * use the same literal id ("ssh_sessions" or "session_waiting"). A builder therefore posts into a
 * channel only after that channel, with the matching id, has been created here and registered with
 * NotificationManager.
 */
package app.conduit.platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.draridor.conduit.MainActivity;

import java.nio.file.LinkOption;
import java.nio.file.StandardOpenOption;

public abstract class PlatformNotifications {
    /** Intentionally empty. */
    public static void placeholder() {}

    /**
     * Low importance lets the ongoing session notification appear without sound. Its id must stay
     * equal to the one in createSshSessionBuilder.
     */
    public static NotificationChannel createSshSessionChannel() {
        return new NotificationChannel(
                "ssh_sessions",
                "Active sessions",
                NotificationManager.IMPORTANCE_LOW
        );
    }

    public static void setActiveSessionDescription(NotificationChannel channel) {
        channel.setDescription(
                "Keeps active sessions running while Conduit is in the background."
        );
    }

    public static Notification.Builder createSshSessionBuilder(Context context) {
        // The channel id here must match createSshSessionChannel exactly, or notifications built
        // from this builder target a channel that does not exist.
        return new Notification.Builder(context, "ssh_sessions");
    }

    /**
     * Default importance, unlike the session channel, so this alert can make a sound.
     */
    public static NotificationChannel createSessionWaitingChannel() {
        return new NotificationChannel(
                "session_waiting",
                "Session waiting for input",
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    /**
     * Stops notifications in this channel from adding a badge to the launcher icon. Call it before
     * the channel is registered, because most channel settings are fixed after creation.
     */
    public static void hideChannelBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static Notification.Builder createSessionWaitingBuilder(Context context) {
        // Must use the same id as createSessionWaitingChannel.
        return new Notification.Builder(context, "session_waiting");
    }

    public static void setWaitingChannelDescription(NotificationChannel channel) {
        channel.setDescription(
                "Tells you when a busy terminal session goes quiet or a program in it, "
                        + "like a coding agent, asks for attention."
        );
    }

    /** Only references the option constant. */
    public static void touchCreateOption() {
        StandardOpenOption option = StandardOpenOption.CREATE;
    }

    /** Only references the option constant. */
    public static void touchTruncateOption() {
        StandardOpenOption option = StandardOpenOption.TRUNCATE_EXISTING;
    }

    /** Only references the option constant. */
    public static void touchAppendOption() {
        StandardOpenOption option = StandardOpenOption.APPEND;
    }

    /** Only references the option constant. */
    public static void touchNoFollowOption() {
        LinkOption option = LinkOption.NOFOLLOW_LINKS;
    }

    /** Registers the receiver as not exported. */
    public static void registerPermissionReceiver(
            MainActivity activity,
            UsbPermissionReceiver receiver,
            IntentFilter filter
    ) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system, which
        // is how the USB permission result arrives.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static boolean requestPinShortcut(ShortcutManager manager, ShortcutInfo shortcut) {
        // The null callback means no IntentSender is fired when the user confirms the pin. The
        // returned boolean only says whether the request could be shown.
        return manager.requestPinShortcut(shortcut, null);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // A service started this way must call startForeground within the platform time limit, or
        // the system stops it.
        context.startForegroundService(intent);
    }
}
