/* Stand-in for renamed library code: a plugin's method-channel reply (b = error). */
package j2;

public interface k_2 {
    void b(String code, String message, Object details);
}
