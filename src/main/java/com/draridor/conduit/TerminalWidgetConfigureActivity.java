/*
 * Acts as the configuration screen shown when a terminal widget is placed, letting the user bind
 * it to a saved host or to the active tab. It reads the widget id from the launching intent and
 * sets a cancelled result up front. It then lists stored hosts in a dialog whose click listener
 * receives the host list and this activity. Cancelling the dialog is handled by
 * `WidgetConfigCancelListener`.
 */
package com.draridor.conduit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import app.conduit.platform.WidgetConfigCancelListener;
import app.conduit.platform.WidgetHostClickListener;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import widget.WidgetRenderer;

public final class TerminalWidgetConfigureActivity extends Activity {
    public static final int initMarker;
    public int widgetId;

    static {
        initMarker = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        BaseBundle extras;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent, missing extras or missing key all give 0, which the check below treats
        // as no widget.
        this.widgetId = (intent == null || (extras = intent.getExtras()) == null) ? 0 : extras.getInt("appWidgetId", 0);
        Intent resultIntent = new Intent().putExtra("appWidgetId", this.widgetId);
        Intrinsics.checkNotNullExpressionValue(resultIntent, "putExtra(...)");
        // A cancelled result is set first so that leaving the screen without choosing reports
        // cancellation for this widget id.
        setResult(RESULT_CANCELED, resultIntent);
        if (this.widgetId == 0) {
            finish();
            return;
        }
        List hosts = WidgetRenderer.loadHostIds(this);
        Collection fixedOptions = WidgetRenderer.singletonList("Follow active tab");
        List list = hosts;
        ArrayList hostLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each host entry is an (id, name) pair; its name is shown as the label.
            hostLabels.add((String) ((Pair) it.next()).getSecond());
        }
        ArrayList items = new ArrayList(hostLabels.size() + fixedOptions.size());
        // The fixed option comes first, so with hosts A and B the items are "Follow active tab",
        // "A", "B", and each host's position is its list index plus one.
        items.addAll(fixedOptions);
        items.addAll(hostLabels);
        String[] itemArray = (String[]) items.toArray(new String[0]);
        // With no stored hosts the title asks the user to open the app first, and only the fixed
        // option is listed.
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(hosts.isEmpty() ? "Open Conduit once to list your hosts" : "Show which host?").setItems(itemArray, new WidgetHostClickListener(hosts, this)).setOnCancelListener(new WidgetConfigCancelListener(this)).show();
    }
}
