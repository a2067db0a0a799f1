/*
 * Opens a USB security key off the calling thread and reports the outcome to a
 * MethodChannel.Result. The kind 0 branch and the default branch run the same steps, so the value
 * of kind does not change what happens.
 */
package app.conduit.platform;

import io.flutter.plugin.common.MethodChannel;

public final class UsbOpenRunnable implements Runnable {
    public final int kind;

    public final FidoUsbTransport transport;

    public final UsbCandidate candidate;

    public final MethodChannel.Result callback;

    public UsbOpenRunnable(
            FidoUsbTransport transport,
            UsbCandidate candidate,
            MethodChannel.Result callback,
            int kind
    ) {
        this.kind = kind;
        this.transport = transport;
        this.candidate = candidate;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                try {
                    // callback.success(null) is reached only if open returns without throwing, so
                    // a failed open never reports through both success and error.
                    transport.open(candidate);
                    callback.success(null);
                } catch (Throwable t) {
                    String message = t.getMessage();
                    callback.error(
                            "usb_open",
                            (message == null) ? "Could not open USB security key." : message,
                            null
                    );
                }
            } return;
            default: try {
                    transport.open(candidate);
                    callback.success(null);
                } catch (Throwable t) {
                    String message = t.getMessage();
                    callback.error(
                            "usb_open",
                            (message == null) ? "Could not open USB security key." : message,
                            null
                    );
                }
        }
    }
}
