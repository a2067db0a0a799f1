/*
 * Runs one of four jobs chosen by kind, casting target, argument and callback to the types that
 * job needs. Kind 0 sends a byte request over an open USB connection and reports the reply or
 * error to a MethodChannel.Result. Kind 1 runs a Function0 and turns any exception into a code
 * and message. Kind 2 finishes a view transition. Every other kind runs ExternalParser's metadata
 * extraction on the stream. Passing objects that do not match the kind fails with
 * ClassCastException at the first cast.
 */
package app.conduit.platform;

import android.nfc.FormatException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function0;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 are explicit, and any other value takes the default
     * branch.
     */
    public final int kind;

    public final Object target;

    public final Object argument;

    public final Object callback;

    public TaskRunnable(Object target, Object argument, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FidoUsbTransport transport = (FidoUsbTransport) target;
                byte[] data = (byte[]) argument;
                MethodChannel.Result result = (MethodChannel.Result) callback;
                try {
                    byte[] response;
                    // Reading the connection and sending the request happen under the same lock.
                    // This means the binding checked for null is the one used by transceive.
                    synchronized (transport.lock) {
                        ViewBackgroundTintHelper binding = transport.connection;
                        // A null connection means no key is open. The exception is thrown inside
                        // the try, so it is reported like any other failure.
                        if (binding == null) {
                            throw new IllegalStateException("USB security key is not open.");
                        }
                        response = FidoUsbTransport.transceive(binding, data);
                    }
                    result.success(response);
                } catch (Throwable t) {
                    String message = t.getMessage();
                    result.error(
                            "usb_ctap",
                            (message == null) ? "USB security key failed." : message,
                            null
                    );
                }
            } return;
            case 1: {
                Function0 reader = (Function0) target;
                String mode = (String) argument;
                j2.k_2 result = (j2.k_2) callback;
                try {
                    reader.invoke();
                } catch (Exception e) {
                    Log.e("j2.m", mode + " error", e);
                    String details = e.getLocalizedMessage();
                    // Checks run in this order and the first match wins. For example, an
                    // IOException gives "500"/"Communication error", and an
                    // IllegalArgumentException gives "400"/"Command format error".
                    if (e instanceof IOException) {
                        result.b("500", "Communication error", details);
                    } else if (e instanceof SecurityException) {
                        result.b("503", "Tag already removed", details);
                    } else if (e instanceof FormatException) {
                        result.b("400", "NDEF format error", details);
                    } else if (e instanceof InvocationTargetException) {
                        result.b("500", "Communication error", details);
                    } else if (e instanceof IllegalArgumentException) {
                        result.b("400", "Command format error", details);
                    } else if (e instanceof NoSuchMethodException) {
                        result.b(
                                "405",
                                "Transceive not supported for this type of card",
                                details
                        );
                    } else {
                        // Any exception type not listed above ends here with code "500".
                        result.b("500", "Unhandled error", details);
                    }
                }
            } return;
            case 2: {
                ViewGroup container = (ViewGroup) target;
                View child = (View) argument;
                m0.f_2 state = (m0.f_2) callback;
                // The transition is ended on the container first, and only then is the state
                // handed to state.c.a.c.
                container.endViewTransition(child);
                state.c.a.c(state);
            } return;
            default: try {
                // Tika keeps the extraction private, so it is reached by reflection.
                Method extract = ExternalParser.class.getDeclaredMethod("extractMetadata", InputStream.class, Metadata.class);
                extract.setAccessible(true);
                extract.invoke((ExternalParser) target, (InputStream) argument, (Metadata) callback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
