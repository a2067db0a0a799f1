/* Stand-in for renamed library code: a result type that only appears in a signature. */
package o;

public final class q_2 {}
