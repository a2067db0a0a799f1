/*
 * Immutable value holding one USB device together with the interface and the input and output
 * endpoints chosen on it. Two candidates are equal when all four fields compare equal through
 * Intrinsics.areEqual, and the hash combines the same four fields.
 */
package app.conduit.platform;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import kotlin.jvm.internal.Intrinsics;

public final class UsbCandidate {
    public final UsbDevice device;

    public final UsbInterface usbInterface;

    public final UsbEndpoint input;

    public final UsbEndpoint output;

    public UsbCandidate(
            UsbDevice device,
            UsbInterface usbInterface,
            UsbEndpoint input,
            UsbEndpoint output
    ) {
        this.device = device;
        this.usbInterface = usbInterface;
        this.input = input;
        this.output = output;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof UsbCandidate)) return false;
        UsbCandidate other = (UsbCandidate) object;
        if (!Intrinsics.areEqual(device, other.device)) return false;
        if (!Intrinsics.areEqual(usbInterface, other.usbInterface)) return false;
        if (!Intrinsics.areEqual(input, other.input)) return false;
        if (!Intrinsics.areEqual(output, other.output)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on each field directly, so all four must be non-null here. The fields are
        // folded with a factor of 31, as in (((d*31)+i)*31+in)*31+out.
        int result = device.hashCode();
        result = (result * 31) + usbInterface.hashCode();
        result = (result * 31) + input.hashCode();
        return (result * 31) + output.hashCode();
    }

    @Override
    public final String toString() {
        // Printing uses each field's own toString, so the output shows the platform's description
        // of the device, interface and endpoints.
        return ("Candidate(" +
                "device=" +
                device +
                ", usbInterface=" +
                usbInterface +
                ", input=" +
                input +
                ", output=" +
                output +
                ")");
    }
}
