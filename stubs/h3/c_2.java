/* Stand-in for renamed library code: Kotlin's Continuation. */
package h3;

public interface c_2 {}
