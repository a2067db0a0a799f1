/*
 * Robolectric tests for the "conduit/fido_usb" channel. They work against a shadow USB device that
 * has one HID interface with two 64-byte interrupt endpoints. The test acts as the key: it reads
 * each 64-byte report the app wrote and writes reports back. The order matters: the device is
 * added, then opened, then sent commands, and its channel comes from the first INIT. Separate
 * tests cover the permission prompt before opening and the case of no key being attached.
 */
package com.draridor.conduit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a2.Messenger;

import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

@RunWith(RobolectricTestRunner.class)
public class FidoUsbTest {
    private static final String CHANNEL = "conduit/fido_usb";
    /**
     * Every test gets a fresh, fully set-up activity, and with it a fresh messenger and USB
     * shadow.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Messenger messenger = activity.engine.messenger();
    private final ShadowUsbManager usbManager = shadowOf(activity.getSystemService(UsbManager.class));

    private static UsbDevice securityKey() {
        // Address 0x81 has the IN direction bit set and 0x01 is OUT. Both are interrupt endpoints,
        // which is what findDevice needs.
        UsbInterface hid = new UsbInterface(0, 0, "FIDO", UsbConstants.USB_CLASS_HID, 0, 0);
        hid.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 5),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 5)});
        UsbConfiguration configuration = new UsbConfiguration(1, "fido", 0, 50);
        configuration.setInterfaces(new Parcelable[] {hid});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "maker", "key", "1.0",
                new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /**
     * Idling the main looper runs work posted there before the reply is returned. Replies that
     * finish off the main thread still need await.
     */
    private Messenger.Reply call(String method, Object arguments) throws Exception {
        Messenger.Reply reply = messenger.send(CHANNEL, method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** Reads the next 64-byte report the app wrote to the key. */
    private static byte[] fromApp(ShadowUsbDeviceConnection key) throws Exception {
        InputStream written = key.getOutgoingDataStream();
        // The write may not have happened yet, so this polls for up to 500 × 10 ms, about five
        // seconds, until a full report is waiting.
        for (int i = 0; i < 500 && written.available() < 64; i++) {
            Thread.sleep(10);
        }
        byte[] packet = new byte[64];
        key.readOutgoingData(packet);
        return packet;
    }

    /** Answers as the key: an initial report and continuation reports of 64 bytes. */
    private static void answer(ShadowUsbDeviceConnection key, int channel, int cmd, byte[] data) {
        byte[] packet = new byte[64];
        packet[0] = (byte) (channel >> 24);
        packet[1] = (byte) (channel >> 16);
        packet[2] = (byte) (channel >> 8);
        packet[3] = (byte) channel;
        packet[4] = (byte) cmd;
        packet[5] = (byte) (data.length >> 8);
        packet[6] = (byte) data.length;
        // 57 and 59 are the data room of 64-byte initial and continuation reports, matching how
        // the transport splits data.
        int sent = Math.min(data.length, 57);
        System.arraycopy(data, 0, packet, 7, sent);
        key.writeIncomingData(packet);
        for (int seq = 0; sent < data.length; seq++) {
            // The copy keeps the channel in bytes 0 to 3; the fill clears the old command, length
            // and data.
            packet = Arrays.copyOf(packet, 64);
            Arrays.fill(packet, 4, 64, (byte) 0);
            packet[4] = (byte) seq;
            int part = Math.min(data.length - sent, 59);
            System.arraycopy(data, sent, packet, 5, part);
            key.writeIncomingData(packet);
            sent += part;
        }
    }

    @Test
    public void opensTheKeyAndExchangesCtapCommands() throws Exception {
        // Passing true grants USB permission, so open needs no prompt.
        usbManager.addOrUpdateUsbDevice(securityKey(), true);
        assertEquals(true, call("isSupported", null).value);
        assertEquals(true, call("hasDevice", null).value);
        // Before open there is no connection, so transceive answers with a usb_ctap error.
        Messenger.Reply notOpen = call("transceive", new byte[] {4});
        assertTrue(notOpen.await());
        assertEquals("usb_ctap", notOpen.errorCode);
        assertEquals("USB security key is not open.", notOpen.errorMessage);
        // A string where bytes are expected is rejected as bad_arguments.
        assertEquals("bad_arguments", call("transceive", "04").errorCode);

        Messenger.Reply open = call("open", null);
        assertTrue(open.await());
        assertNull(open.errorCode);
        ShadowUsbDeviceConnection key = shadowOf((UsbDeviceConnection) activity.fidoUsbTransport.connection.view);

        // 70 bytes is more than the 57 that fit in the first report, so the command needs one
        // continuation.
        byte[] command = new byte[70];
        Arrays.fill(command, (byte) 0x41);
        command[0] = 4;
        Messenger.Reply reply = call("transceive", command);
        byte[] init = fromApp(key);
        // The AND of the four bytes is -1 only if all four are 0xff, the broadcast channel.
        assertEquals(-1, init[0] & init[1] & init[2] & init[3]);
        assertEquals((byte) 0x86, init[4]);
        assertEquals(8, init[6]);
        // The answer echoes the 8 nonce bytes from report bytes 7 to 14, and byte 11 = 7 sets the
        // channel to 7. The remaining bytes are zero.
        byte[] initAnswer = Arrays.copyOf(Arrays.copyOfRange(init, 7, 15), 17);
        initAnswer[11] = 7;
        answer(key, -1, 0x86, initAnswer);
        byte[] first = fromApp(key);
        byte[] second = fromApp(key);
        assertEquals(7, first[3]);
        assertEquals((byte) 0x90, first[4]);
        assertEquals(70, first[6]);
        // The second report is continuation 0.
        assertEquals(0, second[4]);
        byte[] received = new byte[70];
        System.arraycopy(first, 7, received, 0, 57);
        System.arraycopy(second, 5, received, 57, 13);
        assertArrayEquals(command, received);
        byte[] response = new byte[80];
        Arrays.fill(response, (byte) 0x5a);
        // The keepalive is sent ahead of the real reply; only the 0x90 reply may come back.
        answer(key, 7, 0xbb, new byte[] {1});
        answer(key, 7, 0x90, response);
        assertTrue(reply.await());
        assertArrayEquals(response, (byte[]) reply.value);

        // The channel is kept, so the next command goes straight out; a CTAPHID error is reported.
        Messenger.Reply failed = call("transceive", new byte[] {4});
        // A single report on channel 7, with no INIT first, shows the stored channel was reused.
        assertEquals(7, fromApp(key)[3]);
        answer(key, 7, 0xbf, new byte[] {1});
        assertTrue(failed.await());
        assertEquals("usb_ctap", failed.errorCode);
        assertEquals("CTAPHID error 1.", failed.errorMessage);

        assertTrue(call("close", null).await());
        assertNull(activity.fidoUsbTransport.connection);
    }

    @Test
    public void asksForPermissionBeforeOpening() throws Exception {
        UsbDevice device = securityKey();
        usbManager.addOrUpdateUsbDevice(device, false);
        Intent answer = new Intent(activity.getPackageName() + ".USB_PERMISSION").setPackage(activity.getPackageName());
        Messenger.Reply denied = call("open", null);
        // The reply is still pending while the permission answer has not arrived.
        assertFalse(denied.done.getCount() == 0);
        activity.sendBroadcast(answer.putExtra("permission", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("permission_denied", denied.errorCode);

        Messenger.Reply granted = call("open", null);
        // The shadow records the grant before the broadcast, so the device has permission when
        // open resumes.
        usbManager.addOrUpdateUsbDevice(device, true);
        activity.sendBroadcast(answer.putExtra("permission", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted.await());
        assertNull(granted.errorCode);
        assertTrue(activity.fidoUsbTransport.connection != null);
    }

    @Test
    public void reportsAMissingKey() throws Exception {
        assertEquals(false, call("hasDevice", null).value);
        assertEquals("no_device", call("open", null).errorCode);
    }
}
