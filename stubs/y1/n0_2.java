/* Stand-in for renamed library code: Tink's EncryptedKeyset message, handed on to Tink's proto class. */
package y1;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.y;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;

public final class n0_2 extends a_2 {
    public i_2 encryptedKeyset;
    public j1_2 keysetInfo;

    public static n0_2 D(InputStream stream, ExtensionRegistryLite registry) throws IOException {
        EncryptedKeyset parsed = EncryptedKeyset.parseFrom(stream, registry);
        n0_2 message = new n0_2();
        message.encryptedKeyset = new i_2(parsed.getEncryptedKeyset());
        message.keysetInfo = new j1_2(parsed.getKeysetInfo());
        return message;
    }

    public static y C() {
        return new y(new n0_2());
    }

    public static void z(n0_2 message, i_2 bytes) {
        message.encryptedKeyset = bytes;
    }

    public static void A(n0_2 message, j1_2 info) {
        message.keysetInfo = info;
    }

    public i_2 B() {
        return encryptedKeyset;
    }

    @Override
    public byte[] e() {
        // If the bytes were never set, this throws here, whereas Tink's message starts with empty
        // bytes and serializes them.
        EncryptedKeyset.Builder builder = EncryptedKeyset.newBuilder().setEncryptedKeyset(encryptedKeyset.bytes);
        if (keysetInfo != null) {
            builder.setKeysetInfo(keysetInfo.info);
        }
        return builder.build().toByteArray();
    }
}
