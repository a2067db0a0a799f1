/* Stand-in for renamed library code: Kotlin's ContinuationInterceptor. */
package h3;

public interface e_2 extends f_2 {}
