/* Stand-in for renamed library code: Tink's keyset reader over a byte stream (b = the stream). */
package k1;

public final class c_2 {
    public final Object b;

    public c_2(Object stream) {
        this.b = stream;
    }
}
