/* Stand-in for renamed library code: Kotlin's Function1, only in a signature. */
package q3;

public interface l_2 {}
