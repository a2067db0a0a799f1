/* Stand-in for renamed library code: Kotlin's Function0 (a = invoke). */
package q3;

public interface a_2 {
    Object a();
}
