/* Stand-in for renamed library code: protobuf's AbstractProtobufList (g = mutable, b = ensure mutable). */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

public abstract class b_2 extends AbstractList implements d0_2 {
    public boolean g;

    public final void b() {
        if (!g) {
            throw new UnsupportedOperationException();
        }
    }
}
