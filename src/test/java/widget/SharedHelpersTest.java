/*
 * Tests static helpers of WidgetRenderer: the Poly1305 tag, little-endian int packing, and deep
 * equality and hashing. It also tests growth and shifting in the shaded protobuf list, and the
 * routing of an unhandled key event when SDK_INT reports API 27.
 */
package widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.draridor.conduit.R;
import com.google.crypto.tink.shaded.protobuf.ProtobufArrayList;

import e0.e0_2;
import e0.f0_2;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {
    /**
     * Turns each pair of hex digits into one byte; an odd trailing digit is ignored because the
     * length division floors, so "0a1" gives {0x0a}, and a non-hex digit makes parseInt throw.
     */
    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void poly1305MatchesRfc8439() {
        byte[] key = hex("85d6be7857556d337f4452fe42d506a80103808afb0db2fd4abff6af4149f51b");
        byte[] message = "Cryptographic Forum Research Group".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(hex("a8061dc1305136c6c22b8baf0c0127a9"), WidgetRenderer.computePoly1305Tag(key, message));
        // A 16-byte key makes computePoly1305Tag throw IllegalArgumentException, while the 32-byte
        // key above is accepted.
        assertThrows(IllegalArgumentException.class, () -> WidgetRenderer.computePoly1305Tag(new byte[16], message));
    }

    @Test
    public void littleEndianIntsRoundTrip() {
        byte[] bytes = new byte[6];
        // Only the low 32 bits are written: 0x1_8070_6050 becomes bytes 50 60 70 80 at offsets 1
        // to 4, the top bit is dropped, and bytes 0 and 5 stay zero.
        WidgetRenderer.writeLittleEndianInt(bytes, 0x1_8070_6050L, 1);
        assertArrayEquals(new byte[] {0, 0x50, 0x60, 0x70, (byte) 0x80, 0}, bytes);
        // Read back as an unsigned long, so 0x80706050 stays positive and is not sign-extended.
        assertEquals(0x8070_6050L, WidgetRenderer.readLittleEndianInt(bytes, 1));
    }

    @Test
    public void deepEqualityFollowsNestedArraysListsAndMaps() {
        Object one = new Object[] {new byte[] {1, 2}, List.of(new double[] {0.0, Double.NaN}), Map.of(new int[] {7}, new float[] {0f})};
        // Differs from one only in signed zeros, so deepEquals treats -0.0 and 0.0 as equal, as
        // well as NaN with NaN; the map keys are int arrays compared by content.
        Object same = new Object[] {new byte[] {1, 2}, List.of(new double[] {-0.0, Double.NaN}), Map.of(new int[] {7}, new float[] {-0f})};
        Object other = new Object[] {new byte[] {1, 3}, List.of(new double[] {0.0, Double.NaN}), Map.of(new int[] {7}, new float[] {0f})};
        assertTrue(WidgetRenderer.deepEquals(one, same));
        assertEquals(WidgetRenderer.deepHashCode(one), WidgetRenderer.deepHashCode(same));
        assertFalse(WidgetRenderer.deepEquals(one, other));
        // Same values but different array element types are unequal.
        assertFalse(WidgetRenderer.deepEquals(new int[] {1}, new long[] {1}));
    }

    @Test
    public void protobufListGrowsAndShifts() {
        // k is a shared instance that rejects add; a(0) gives a mutable copy with capacity 0, so
        // the twelve adds below force it to grow.
        ProtobufArrayList list = (ProtobufArrayList) ProtobufArrayList.k.a(0);
        for (int i = 0; i < 12; i++) {
            list.add(i);
        }
        assertEquals(12, list.size());
        assertEquals(11, list.get(11));
        // remove(0) shifts the rest left, so index 0 then holds 1.
        assertEquals(0, list.remove(0));
        assertEquals(1, list.get(0));
        list.add(0, "first");
        // Index 12 equals the size at that point, so this add appends.
        list.add(12, "last");
        assertEquals(List.of("first", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, "last"), list);
        IndexOutOfBoundsException outside = assertThrows(IndexOutOfBoundsException.class, () -> list.get(13));
        assertEquals("Index:13, Size:13", outside.getMessage());
        assertThrows(UnsupportedOperationException.class, () -> ProtobufArrayList.k.add("shared"));
    }

    @Test
    public void unhandledKeyUpBelowApi28ReachesTheMappedViewsListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        List<KeyEvent> seen = new ArrayList<>();
        f0_2.OnUnhandledKeyEventListenerCompat listener = (v, event) -> seen.add(event);
        view.setTag(R.id.tag_unhandled_key_listeners, new ArrayList<>(List.of(listener)));
        e0_2 manager = new e0_2();
        manager.b = new SparseArray<>();
        manager.b.put(KeyEvent.KEYCODE_A, new WeakReference<>(view));
        view.setTag(R.id.tag_unhandled_key_event_manager, manager);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        int sdk = Build.VERSION.SDK_INT;
        // Pretends to be API 27 so dispatchUnhandledKey takes the route through the manager tag;
        // the finally block restores the real value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            assertTrue(WidgetRenderer.dispatchUnhandledKey(view, up));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(List.of(up), seen);
        // After dispatch, the key code's entry is removed from the manager's map.
        assertEquals(0, manager.b.size());
    }
}
