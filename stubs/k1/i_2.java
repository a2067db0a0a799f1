/* Stand-in for renamed library code: a key handle type that only appears in a signature. */
package k1;

public interface i_2 {}
