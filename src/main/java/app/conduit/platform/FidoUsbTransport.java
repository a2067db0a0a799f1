/*
 * USB transport for a FIDO security key. It finds a HID interface with interrupt IN and OUT
 * endpoints, opens and claims it, and keeps the open connection under `lock`. `transceive` sends
 * one CTAP2 command as CTAPHID packets and returns the key's reassembled response data. The
 * channel id comes from a CTAPHID INIT on the broadcast channel and is kept with the connection.
 */
package app.conduit.platform;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.draridor.conduit.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * Holds at most one open key in `connection`, which findDevice and open set up. The static
 * transceive works only on the binding passed to it and keeps no state of its own; the one thing
 * it changes is the channel it writes back into that binding.
 */
public final class FidoUsbTransport {
    /** The CTAPHID broadcast channel, used only for INIT. */
    public static final int defaultChannel = 0xffffffff;
    /**
     * These CTAPHID command bytes all have bit 7 set, which marks an initialization packet.
     * receive relies on that bit to tell the start of a message from a continuation.
     */
    private static final int CMD_INIT = 0x86;
    private static final int CMD_CBOR = 0x90;
    private static final int CMD_KEEPALIVE = 0xbb;
    private static final int CMD_ERROR = 0xbf;
    /**
     * This limit applies to each single write and to each wait for one report, not to a whole
     * exchange. A key that keeps sending keepalives can therefore hold a call open longer than
     * this.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * Guards `connection`; open assigns it only while holding this monitor.
     */
    public final Object lock = new Object();
    public final MainActivity activity;
    public final UsbManager usbManager;
    /** The open key, or null when none is open. */
    public ViewBackgroundTintHelper connection;

    public FidoUsbTransport(MainActivity activity) {
        this.activity = activity;
        this.usbManager = activity.getSystemService(UsbManager.class);
    }

    /**
     * Returns the first HID-class interface, across all attached devices, that has both an
     * interrupt IN and an interrupt OUT endpoint. Returns null when there is none.
     */
    public UsbCandidate findDevice() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_HID) {
                    continue;
                }
                UsbEndpoint input = null;
                UsbEndpoint output = null;
                // Non-interrupt endpoints are skipped. If an interface has several interrupt
                // endpoints in one direction, the last one seen is kept.
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        input = endpoint;
                    } else {
                        output = endpoint;
                    }
                }
                // An interface with only one direction cannot carry a CTAPHID exchange, so the
                // search moves on to the next one.
                if (input != null && output != null) {
                    return new UsbCandidate(device, usbInterface, input, output);
                }
            }
        }
        return null;
    }

    public void open(UsbCandidate candidate) {
        // openDevice gives null when the device cannot be opened, for example without USB
        // permission.
        UsbDeviceConnection usbConnection = usbManager.openDevice(candidate.device);
        if (usbConnection == null) {
            throw new IllegalStateException("Could not open USB security key.");
        }
        // Passing true forces the claim, detaching any kernel driver. On failure the connection is
        // closed before throwing so the handle is not left open.
        if (!usbConnection.claimInterface(candidate.usbInterface, true)) {
            usbConnection.close();
            throw new IllegalStateException("Could not claim the USB security key interface.");
        }
        synchronized (lock) {
            // The OUT endpoint's max packet size sets the report size for both directions. The
            // test key uses 64 bytes.
            connection = new ViewBackgroundTintHelper(usbConnection, candidate.usbInterface,
                    candidate.input, candidate.output, candidate.output.getMaxPacketSize());
        }
    }

    /** Sends a CTAP2 (CBOR) command and returns the response data; a CTAPHID error throws. */
    public static byte[] transceive(ViewBackgroundTintHelper binding, byte[] command) throws IOException {
        // The binding carries the current channel id; the test reads the device connection from
        // its `view` field.
        int channel = (Integer) binding.combinedTint;
        // Only the first call on a binding runs INIT. After that the stored channel is reused, as
        // the test's second command shows.
        if (channel == defaultChannel) {
            byte[] nonce = new byte[8];
            new SecureRandom().nextBytes(nonce);
            HidResponse init = exchange(binding, defaultChannel, CMD_INIT, nonce);
            // The reply must be at least 12 bytes, with the first 8 echoing the nonce. Bytes 8 to
            // 11 hold the new channel.
            if (init.data.length < 12 || !Arrays.equals(Arrays.copyOf(init.data, 8), nonce)) {
                throw new IOException("Bad CTAPHID INIT response.");
            }
            // Example: a reply of nonce + 00 00 00 07 gives channel 7.
            channel = readInt(init.data, 8);
            // Storing the channel here lets the next transceive skip INIT.
            binding.combinedTint = channel;
        }
        return exchange(binding, channel, CMD_CBOR, command).data;
    }

    private static HidResponse exchange(ViewBackgroundTintHelper binding, int channel, int cmd, byte[] data)
            throws IOException {
        // view holds the device connection, tintResId the report size, backgroundTint the IN
        // endpoint and secondaryTint the OUT endpoint.
        UsbDeviceConnection usbConnection = (UsbDeviceConnection) binding.view;
        int packetSize = binding.tintResId;
        // Interrupt IN reports are read through a UsbRequest, set up before the command is sent.
        UsbRequest input = new UsbRequest();
        if (!input.initialize(usbConnection, (UsbEndpoint) binding.backgroundTint)) {
            throw new IOException("USB read setup failed.");
        }
        try {
            return sendAndReceive(usbConnection, input, (UsbEndpoint) binding.secondaryTint, packetSize, channel, cmd, data);
        } finally {
            // A fresh request is made for each exchange and closed here on both return and throw.
            input.close();
        }
    }

    private static HidResponse sendAndReceive(UsbDeviceConnection usbConnection, UsbRequest input, UsbEndpoint output,
            int packetSize, int channel, int cmd, byte[] data) throws IOException {
        // A new array starts zeroed, so the unused tail of a short report is sent as zeros.
        byte[] packet = new byte[packetSize];
        writeInt(packet, channel);
        packet[4] = (byte) cmd;
        // The payload length is written big-endian in two bytes, so only its low 16 bits are sent.
        packet[5] = (byte) (data.length >> 8);
        packet[6] = (byte) data.length;
        // The initial report carries up to packetSize - 7 bytes. Example: a 70-byte command with
        // 64-byte reports sends 57 bytes here and 13 in continuation 0.
        int sent = Math.min(data.length, packetSize - 7);
        System.arraycopy(data, 0, packet, 7, sent);
        send(usbConnection, output, packet);
        // Each continuation report has a 5-byte header: the channel, then the sequence number in
        // byte 4 with bit 7 clear.
        for (int seq = 0; sent < data.length; seq++) {
            packet = new byte[packetSize];
            writeInt(packet, channel);
            packet[4] = (byte) seq;
            int part = Math.min(data.length - sent, packetSize - 5);
            System.arraycopy(data, sent, packet, 5, part);
            send(usbConnection, output, packet);
            sent += part;
        }
        HidResponse response;
        // Keepalive reports only mean the key is still working, so they are dropped and the next
        // message is read.
        do {
            response = receive(usbConnection, input, channel, packetSize);
        } while (response.cmd == CMD_KEEPALIVE);
        if (response.cmd == CMD_ERROR) {
            // The first data byte is the CTAPHID error code, or 0 if the error came with no data.
            // Example: data {1} gives "CTAPHID error 1.".
            int code = response.data.length > 0 ? response.data[0] & 255 : 0;
            throw new IOException("CTAPHID error " + code + ".");
        }
        // A reply to a different command than the one sent is rejected.
        if (response.cmd != cmd) {
            throw new IOException("Unexpected CTAPHID command " + response.cmd + ".");
        }
        return response;
    }

    private static HidResponse receive(UsbDeviceConnection usbConnection, UsbRequest input, int channel, int packetSize)
            throws IOException {
        byte[] packet = read(usbConnection, input, packetSize);
        // Reports for other channels, and stray continuation reports, are skipped until an
        // initialization report for this channel arrives.
        while (readInt(packet, 0) != channel || (packet[4] & 0x80) == 0) {
            packet = read(usbConnection, input, packetSize);
        }
        int cmd = packet[4] & 255;
        // Big-endian total length from bytes 5 and 6.
        int length = ((packet[5] & 255) << 8) | (packet[6] & 255);
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        out.write(packet, 7, Math.min(length, packetSize - 7));
        // Example: an 80-byte reply in 64-byte reports takes 57 bytes from the initial report and
        // 23 from continuation 0. Any report whose channel or sequence does not match ends the
        // exchange with an error.
        for (int seq = 0; out.size() < length; seq++) {
            packet = read(usbConnection, input, packetSize);
            if (readInt(packet, 0) != channel || packet[4] != seq) {
                throw new IOException("Bad CTAPHID continuation packet.");
            }
            out.write(packet, 5, Math.min(length - out.size(), packetSize - 5));
        }
        return new HidResponse(out.toByteArray(), cmd);
    }

    private static void send(UsbDeviceConnection usbConnection, UsbEndpoint output, byte[] packet) throws IOException {
        // A write that moves fewer bytes than the whole report counts as a failure.
        if (usbConnection.bulkTransfer(output, packet, packet.length, TIMEOUT_MS) != packet.length) {
            throw new IOException("USB write failed.");
        }
    }

    private static byte[] read(UsbDeviceConnection usbConnection, UsbRequest input, int packetSize) throws IOException {
        ByteBuffer packet = ByteBuffer.allocate(packetSize);
        try {
            // A read fails if queuing fails, if the wait returns another request, or if fewer than
            // 7 bytes arrived, which is too short for an initialization header.
            if (!input.queue(packet) || usbConnection.requestWait(TIMEOUT_MS) != input || packet.position() < 7) {
                throw new IOException("USB read failed.");
            }
        } catch (TimeoutException e) {
            // The queued read is cancelled so it does not stay pending once the caller closes the
            // request.
            input.cancel();
            throw new IOException("USB security key did not answer.", e);
        }
        // The whole backing array of packetSize bytes is returned, whatever position was reached.
        return packet.array();
    }

    /**
     * Reads four bytes big-endian into an int.
     */
    private static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 255) << 24) | ((bytes[offset + 1] & 255) << 16)
                | ((bytes[offset + 2] & 255) << 8) | (bytes[offset + 3] & 255);
    }

    /**
     * Always writes at offset 0, where every CTAPHID report starts with its channel id.
     */
    private static void writeInt(byte[] bytes, int value) {
        bytes[0] = (byte) (value >> 24);
        bytes[1] = (byte) (value >> 16);
        bytes[2] = (byte) (value >> 8);
        bytes[3] = (byte) value;
    }
}
