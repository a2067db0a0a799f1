/* Stand-in for renamed library code: protobuf's ByteString, handed on to protobuf-java (f = toByteArray). */
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ByteString;

public final class i_2 {
    public final ByteString bytes;

    public i_2(ByteString bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.size();
    }

    public byte[] f() {
        return bytes.toByteArray();
    }
}
