/*
 * Opens a USB security key off the calling thread and reports the outcome to a v2.k_2. The kind 0
 * branch and the default branch run the same steps, so the value of kind does not change what
 * happens.
 */
package app.conduit.platform;

public final class UsbOpenRunnable implements Runnable {
    public final int kind;

    public final PluginRegistrant helper;

    public final UsbCandidate candidate;

    public final v2.k_2 callback;

    public UsbOpenRunnable(
            PluginRegistrant helper,
            UsbCandidate candidate,
            v2.k_2 callback,
            int kind
    ) {
        this.kind = kind;
        this.helper = helper;
        this.candidate = candidate;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PluginRegistrant transport = helper;
                UsbCandidate candidate = this.candidate;
                v2.k_2 result = callback;
                try {
                    // result.c(null) is reached only if open returns without throwing, so a failed
                    // open never reports through both c and b.
                    transport.open(candidate);
                    result.c(null);
                } catch (Throwable t) {
                    String message = t.getMessage();
                    result.b(
                            "usb_open",
                            (message == null) ? "Could not open USB security key." : message,
                            null
                    );
                }
            } return;
            default: PluginRegistrant transport = helper;
                UsbCandidate candidate = this.candidate;
                v2.k_2 result = callback;
                try {
                    transport.open(candidate);
                    result.c(null);
                } catch (Throwable t) {
                    String message = t.getMessage();
                    result.b(
                            "usb_open",
                            (message == null) ? "Could not open USB security key." : message,
                            null
                    );
                }
        }
    }
}
