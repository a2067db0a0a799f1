/*
 * Builds the pinned launcher shortcut for one host: id "host-" plus the host id, the host name as
 * label, the launcher icon, and the intent that opens that host's session.
 */
package shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import app.conduit.platform.ShortcutHelper;

import com.draridor.conduit.MainActivity;
import com.draridor.conduit.R;

public final class ShortcutFactory {
    public static ShortcutInfo createHostShortcut(Context context, String hostId, String name) {
        Intent intent = new Intent(context, MainActivity.class)
                .setAction("com.example.conduit.OPEN_SESSION")
                .putExtra("host_id", hostId)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return ShortcutHelper.createShortcutBuilder(context, "host-" + hostId)
                .setShortLabel(name)
                .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                .setIntent(intent)
                .build();
    }
}
