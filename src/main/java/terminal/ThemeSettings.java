/*
 * The widget's live theme and session snapshot: the active host, the colours, the font choice and
 * the sessions keyed by host id.
 */
package terminal;

import java.util.Map;

public final class ThemeSettings {
    public final String activeHostId;
    public final int backgroundColor;
    public final int foregroundColor;
    public final boolean nerdFont;
    public final Map sessions;

    public ThemeSettings(String activeHostId, int backgroundColor, int foregroundColor, boolean nerdFont, Map sessions) {
        this.activeHostId = activeHostId;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.nerdFont = nerdFont;
        this.sessions = sessions;
    }
}
