/*
 * Waits for the USB permission broadcast for one device candidate and acts on it at most once. On
 * a grant, it opens the key on a new thread and reports through the stored MethodChannel.Result.
 * On a denial, it
 * reports "permission_denied". The shared AtomicBoolean is what limits handling to a single
 * broadcast.
 */
package app.conduit.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class UsbPermissionReceiver extends BroadcastReceiver {
    public final String permissionAction;

    /**
     * Flag owned by whoever registered this receiver. Once it becomes true, later broadcasts are
     * ignored.
     */
    public final AtomicBoolean handled;

    public final MethodChannel.Result callback;

    public final FidoUsbTransport transport;

    public final UsbCandidate candidate;

    public UsbPermissionReceiver(
            String permissionAction,
            AtomicBoolean handled,
            MethodChannel.Result callback,
            FidoUsbTransport transport,
            UsbCandidate candidate
    ) {
        this.permissionAction = permissionAction;
        this.handled = handled;
        this.callback = callback;
        this.transport = transport;
        this.candidate = candidate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Ignores other actions. compareAndSet lets only the first matching broadcast through,
        // even if several arrive.
        if (Intrinsics.areEqual(intent.getAction(), this.permissionAction) && this.handled.compareAndSet(false, true)) {
            try {
                // The receiver removes itself. An IllegalArgumentException, thrown when it is no
                // longer registered, is swallowed so the result is still reported.
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {}
            // A missing "permission" extra counts as denied, because the default is false.
            boolean granted = intent.getBooleanExtra("permission", false);
            MethodChannel.Result result = this.callback;
            if (!granted) {
                result.error(
                        "permission_denied",
                        "USB security key permission was denied.",
                        null
                );
                return;
            }
            // Opening runs on a new thread so it stays off the broadcast thread. Kind 1 takes
            // UsbOpenRunnable's default branch.
            new Thread(
                    new UsbOpenRunnable(this.transport, this.candidate, result, 1)
            ).start();
        }
    }
}
