/*
 * Static wrappers for ShortcutManager calls and for setting the content MIME types an input field
 * accepts.
 */
package app.conduit.platform;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;

public abstract class ShortcutHelper {
    /** Intentionally empty. */
    public static void placeholder() {}

    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String shortcutId) {
        // The id identifies the shortcut, and updateShortcuts and disableShortcuts match shortcuts
        // by it.
        return new ShortcutInfo.Builder(context, shortcutId);
    }

    public static void updateShortcuts(
            ShortcutManager shortcutManager,
            ArrayList<ShortcutInfo> shortcuts
    ) {
        shortcutManager.updateShortcuts(shortcuts);
    }

    public static void disableShortcuts(
            ShortcutManager shortcutManager,
            ArrayList<String> shortcutIds
    ) {
        // Disabled pinned shortcuts stay on the launcher and show this message when tapped. Ids
        // that are not present are skipped by the platform.
        shortcutManager.disableShortcuts(shortcutIds, "Machine deleted");
    }

    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        // Replaces the whole array, which lists the content types the editor can accept from a
        // keyboard.
        info.contentMimeTypes = contentMimeTypes;
    }
}
