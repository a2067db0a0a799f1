/* Stand-in for renamed library code: Tink's keyset info (the key ids, types and status, without key material). */
package k1;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;

public final class j_2 {
    public static y1.j1_2 a(y1.f1_2 keyset) {
        KeysetInfo.Builder info = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.keyset.getPrimaryKeyId());
        for (Keyset.Key key : keyset.keyset.getKeyList()) {
            info.addKeyInfo(KeysetInfo.KeyInfo.newBuilder()
                    .setTypeUrl(key.getKeyData().getTypeUrl())
                    .setStatus(key.getStatus())
                    .setOutputPrefixType(key.getOutputPrefixType())
                    .setKeyId(key.getKeyId()));
        }
        return new y1.j1_2(info.build());
    }
}
