/* Stand-in for renamed library code: protobuf's message base type (e = serialize). */
package com.google.crypto.tink.shaded.protobuf;

public abstract class a_2 {
    public abstract byte[] e();
}
