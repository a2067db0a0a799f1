/*
 * Closes the widget configuration screen when its dialog is cancelled.
 */
package app.conduit.platform;

import android.content.DialogInterface;

import com.draridor.conduit.TerminalWidgetConfigureActivity;

public final class WidgetConfigCancelListener implements DialogInterface.OnCancelListener {
    public final TerminalWidgetConfigureActivity activity;

    public WidgetConfigCancelListener(TerminalWidgetConfigureActivity terminalWidgetConfigureActivity) {
        this.activity = terminalWidgetConfigureActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // No result is set before finishing, so the activity returns the default RESULT_CANCELED
        // and the host treats the widget as not configured.
        this.activity.finish();
    }
}
