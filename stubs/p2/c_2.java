/* Stand-in for outside code that no registry serves: hex encoding as used to store a keyset in preferences. */
package p2;

public final class c_2 {
    public static String j(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return out.toString();
    }
}
