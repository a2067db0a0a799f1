/* Stand-in for renamed library code: protobuf's empty ExtensionRegistryLite. */
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

public final class s_2 {
    public static ExtensionRegistryLite a() {
        return ExtensionRegistryLite.getEmptyRegistry();
    }
}
