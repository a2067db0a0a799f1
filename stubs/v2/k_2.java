/* Stand-in for outside code that no registry serves: the Flutter channel reply as the obfuscated code calls it (c = success, b = error). */
package v2;

public interface k_2 {
    void c(Object result);

    void b(String code, String message, Object details);
}
