/* Stand-in for renamed library code: Tink's KeysetInfo message. */
package y1;

import com.google.crypto.tink.proto.KeysetInfo;

public final class j1_2 {
    public final KeysetInfo info;

    public j1_2(KeysetInfo info) {
        this.info = info;
    }
}
