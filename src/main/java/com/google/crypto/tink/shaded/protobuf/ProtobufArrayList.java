/*
 * Implements a growable, array-backed random-access list with a shared empty, non-mutable instance
 * `k`. `h` is the backing array, and only its first `i` slots hold elements. Every mutating method
 * calls `b()` before touching state and increments `modCount` afterwards. `a` produces a mutable
 * copy with a chosen capacity. Reads and writes by index go through the `c` bounds check, while
 * positional insert does its own check.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ProtobufArrayList extends b_2 implements RandomAccess {
    /**
     * Shared zero-length array, used as the backing store whenever a capacity of zero is
     * requested.
     */
    public static final Object[] j = new Object[0];
    public static final ProtobufArrayList k = new ProtobufArrayList(j, 0, false);
    public Object[] h;
    public int i;

    public ProtobufArrayList(Object[] array, int size, boolean isMutable) {
        this.g = isMutable;
        this.h = array;
        this.i = size;
    }

    @Override
    public final d0_2 a(int i) {
        if (i < this.i) {
            throw new IllegalArgumentException();
        }
        Object[] elements = this.h;
        return new ProtobufArrayList(i == 0 ? j : Arrays.copyOf(elements, i), this.i, true);
    }

    @Override
    public final boolean add(Object obj) {
        b();
        int i = this.i;
        Object[] elements = this.h;
        // The array is full only when size equals its length; otherwise the element goes into the
        // next free slot.
        if (i == elements.length) {
            // Grow the backing array before appending
            this.h = Arrays.copyOf(this.h, unnamed.ArraySupport.grownLength(elements.length, 3, 2, 1, 10));
        }
        Object[] target = this.h;
        int index = this.i;
        this.i = index + 1;
        target[index] = obj;
        modCount++;
        return true;
    }

    public final void c(int i) {
        // Valid indices run from 0 to size minus one, so this rejects positions that are inside
        // the array's capacity but past the last element.
        if (i < 0 || i >= this.i) {
            throw new IndexOutOfBoundsException(unnamed.ArraySupport.messageBuilder("Index:", i, ", Size:").append(this.i).toString());
        }
    }

    @Override
    public final Object get(int i) {
        c(i);
        return this.h[i];
    }

    @Override
    public final Object remove(int i) {
        b();
        c(i);
        Object[] elements = this.h;
        Object obj = elements[i];
        int count = this.i;
        // Removing the last element needs no shift; otherwise the tail closes the gap, e.g. size
        // 4, remove 1 copies 2 elements (indices 2..3 to 1..2).
        if (i < count - 1) {
            System.arraycopy(elements, i + 1, elements, i, (count - i) - 1);
        }
        this.i--;
        modCount++;
        return obj;
    }

    @Override
    public final Object set(int i, Object obj) {
        b();
        c(i);
        Object[] elements = this.h;
        Object previous = elements[i];
        elements[i] = obj;
        modCount++;
        return previous;
    }

    @Override
    public final int size() {
        return this.i;
    }

    @Override
    public final void add(int i, Object obj) {
        b();
        int count;
        // Unlike `c`, an index equal to size is accepted here, which appends at the end.
        if (i < 0 || i > (count = this.i)) {
            throw new IndexOutOfBoundsException(unnamed.ArraySupport.messageBuilder("Index:", i, ", Size:").append(this.i).toString());
        }
        Object[] elements = this.h;
        if (count < elements.length) {
            System.arraycopy(elements, i, elements, i + 1, count - i);
        } else {
            // With no spare room, a larger array is built and filled around the gap in two copies:
            // the prefix before `i`, then the rest shifted up by one.
            Object[] grown = new Object[unnamed.ArraySupport.grownLength(elements.length, 3, 2, 1, 10)];
            System.arraycopy(this.h, 0, grown, 0, i);
            System.arraycopy(this.h, i, grown, i + 1, this.i - i);
            this.h = grown;
        }
        this.h[i] = obj;
        this.i++;
        modCount++;
    }
}
