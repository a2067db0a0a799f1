/* Stand-in for renamed library code: protobuf's ProtobufList (a = mutable copy with a capacity). */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public interface d0_2 extends List {
    d0_2 a(int capacity);
}
