/*
 * Immutable pair of a command code and its byte payload, with equality, hashing and printing based
 * on the array contents.
 */
package app.conduit.platform;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class HidResponse {
    public final int cmd;

    public final byte[] data;

    public HidResponse(byte[] data, int cmd) {
        this.cmd = cmd;
        this.data = data;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof HidResponse)) return false;
        HidResponse other = (HidResponse) object;
        if (cmd != other.cmd) return false;
        if (!Intrinsics.areEqual(data, other.data)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes the bytes, not the array identity. Two responses with equal bytes
        // in different arrays therefore get the same hash, and a null array hashes to 0.
        return ((Integer.hashCode(cmd) * 31) + Arrays.hashCode(data));
    }

    @Override
    public final String toString() {
        // Arrays.toString lists the byte values, for example [1, 2], rather than an array
        // reference.
        String arrayContents = Arrays.toString(data);
        return ("HidResponse(" +
                "cmd=" +
                cmd +
                ", data=" +
                arrayContents +
                ")");
    }
}
