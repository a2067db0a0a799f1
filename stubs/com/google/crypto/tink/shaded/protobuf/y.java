/* Stand-in for renamed library code: protobuf's message builder (h = message being built, e = copy on write, b = build). */
package com.google.crypto.tink.shaded.protobuf;

public final class y {
    public final Object h;

    public y(Object message) {
        this.h = message;
    }

    public void e() {}

    public Object b() {
        return h;
    }
}
