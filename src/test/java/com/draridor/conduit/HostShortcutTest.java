/*
 * Robolectric tests for pinned host shortcuts through the "conduit/terminal_widget" channel.
 * Pinning is refused when the launcher cannot pin, when the host id is empty, or when the name is
 * missing. A successful pin creates a shortcut whose intent opens that host's session. setHosts
 * then relabels pinned shortcuts of hosts it lists and disables those of hosts it leaves out.
 */
package com.draridor.conduit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a2.Messenger;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowShortcutManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HostShortcutTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Messenger messenger = activity.engine.messenger();
    private final ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);

    private Object call(String method, Object arguments) {
        // The value is read at once, with no await, so these calls must answer before send
        // returns.
        return messenger.send("conduit/terminal_widget", method, arguments).value;
    }

    private Map<String, ShortcutInfo> pinned() {
        // Maps the pinned shortcuts by id, so the checks can look up "host-" plus a host id.
        Map<String, ShortcutInfo> byId = new HashMap<>();
        for (ShortcutInfo shortcut : shortcuts.getPinnedShortcuts()) {
            byId.put(shortcut.getId(), shortcut);
        }
        return byId;
    }

    @Test
    public void pinsHostShortcutsWhereTheLauncherCan() {
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        assertEquals(false, call("canPinShortcut", null));
        // Even with valid arguments, pinning is refused while the launcher cannot pin.
        assertEquals(false, call("pinShortcut", Map.of("hostId", "a1", "name", "Prod")));
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        assertEquals(true, call("canPinShortcut", null));
        // An empty host id is refused.
        assertEquals(false, call("pinShortcut", Map.of("hostId", "", "name", "Prod")));
        // An empty label makes the shortcut builder throw, which is reported as false.
        assertEquals(false, call("pinShortcut", Map.of("hostId", "a1")));
        // None of the refused calls left a pinned shortcut behind.
        assertTrue(pinned().isEmpty());

        assertEquals(true, call("pinShortcut", Map.of("hostId", "a1", "name", "Prod")));
        ShortcutInfo prod = pinned().get("host-a1");
        assertEquals("Prod", prod.getShortLabel().toString());
        assertEquals("com.example.conduit.OPEN_SESSION", prod.getIntent().getAction());
        assertEquals("a1", prod.getIntent().getStringExtra("host_id"));
    }

    @Test
    public void followsRenamedAndDeletedHosts() {
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        // Two hosts are pinned so that setHosts can rename one and drop the other.
        call("pinShortcut", Map.of("hostId", "a1", "name", "Prod"));
        call("pinShortcut", Map.of("hostId", "b2", "name", "Backup"));
        // Only a1 stays in the list, now named "Production"; b2 is left out.
        call("setHosts", List.of(Map.of("id", "a1", "name", "Production")));
        ShortcutInfo renamed = pinned().get("host-a1");
        assertEquals("Production", renamed.getShortLabel().toString());
        // The shadow ShortcutManager keeps disabled pinned shortcuts apart, without flags.
        Map<String, ShortcutInfo> disabled = ReflectionHelpers.getStaticField(ShadowShortcutManager.class, "disabledPinnedShortcuts");
        assertEquals(java.util.Set.of("host-b2"), disabled.keySet());
    }
}
