/* Stand-in for renamed library code: AndroidX API-level outlines for the foreground start and the font builders (API 29+). */
package androidx.lifecycle;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public final class j0_2 {
    public static void v(Service service, Notification notification) {
        service.startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static Font.Builder d(AssetManager assets) {
        return new Font.Builder(assets, "flutter_assets/assets/fonts/AtkynsonMonoNerdFontMono-Regular.otf");
    }

    public static void p() {}

    public static Typeface.CustomFallbackBuilder c(FontFamily family) {
        return new Typeface.CustomFallbackBuilder(family);
    }
}
