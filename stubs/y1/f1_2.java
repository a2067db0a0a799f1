/* Stand-in for renamed library code: Tink's Keyset message, handed on to Tink's proto class (C = key count, e = serialize). */
package y1;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class f1_2 {
    public final Keyset keyset;

    public f1_2(Keyset keyset) {
        this.keyset = keyset;
    }

    public static f1_2 H(byte[] bytes, ExtensionRegistryLite registry) throws g0_2 {
        try {
            return new f1_2(Keyset.parseFrom(bytes, registry));
        } catch (InvalidProtocolBufferException e) {
            throw new g0_2(e);
        }
    }

    public int C() {
        return keyset.getKeyCount();
    }

    public byte[] e() {
        return keyset.toByteArray();
    }
}
