/* Stand-in for outside code that no registry serves: API-level outlines for building a font family (API 29+). */
package io.flutter.plugin.platform;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public final class i_2 {
    public static void x() {}

    public static void m() {}

    public static FontFamily.Builder g(Font font) {
        return new FontFamily.Builder(font);
    }

    public static FontFamily c(FontFamily family) {
        return family;
    }
}
