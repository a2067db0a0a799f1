/* Stand-in for renamed library code: a binding type that only appears in signatures. */
package m0;

public final class y {}
