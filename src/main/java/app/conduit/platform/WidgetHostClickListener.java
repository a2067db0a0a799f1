/*
 * Handles a tap in the host-picking dialog of the widget configuration screen. It maps the tapped
 * row to a host key, stores it under the widget's id in the "terminal_widget_bindings"
 * preferences, redraws that widget, and returns an OK result with the widget id before finishing.
 * Row 0 stores an empty key. Any other row reads the id, the first value of the host pair at
 * position row minus one.
 */
package app.conduit.platform;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.draridor.conduit.TerminalWidgetConfigureActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the chosen host (or none for the first item) to the widget being
 * configured, refreshes the widget and finishes the activity.
 */
public final class WidgetHostClickListener implements DialogInterface.OnClickListener {
    /**
     * Entries are cast to Pair when read. The list has no entry for dialog row 0.
     */
    public final Object hosts;

    public final TerminalWidgetConfigureActivity activity;

    public WidgetHostClickListener(List list, TerminalWidgetConfigureActivity configureActivity) {
        this.hosts = list;
        this.activity = configureActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String hostKey;
        if (which == 0) {
            hostKey = "";
        } else {
            // The dialog rows are one ahead of the list. For example, tapping row 3 reads
            // hosts.get(2).
            hostKey = (String) ((Pair) ((List) this.hosts).get(which - 1)).getFirst();
        }
        // updateWidgets takes an array of ids, so a one-element array carries just this widget.
        int[] andrApiWidget = new int[1];
        TerminalWidgetConfigureActivity configActivity = this.activity;
        int id = configActivity.widgetId;
        Intrinsics.checkNotNullParameter(hostKey, "hostId");
        SharedPreferences prefs =
                configActivity.getSharedPreferences("terminal_widget_bindings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        andrApiWidget[0] = id;
        // The key is "w" followed by the id, for example "w42" for id 42. apply writes in the
        // background, so the write is not confirmed before the widgets are updated.
        editor.putString("w" + id, hostKey).apply();
        TerminalWidgetConfigureActivity activity = this.activity;
        widget.WidgetRenderer.updateWidgets(activity, andrApiWidget);
        TerminalWidgetConfigureActivity resultActivity = this.activity;
        Intent replyIntent = new Intent()
                .putExtra("appWidgetId", resultActivity.widgetId);
        Intrinsics.checkNotNullExpressionValue(replyIntent, "putExtra(...)");
        // The appWidgetId extra tells the widget host which widget
        // finished configuring.
        resultActivity.setResult(Activity.RESULT_OK, replyIntent);
        this.activity.finish();
    }
}
