/* Stand-in for renamed library code: Kotlin's AbstractCollection base type. */
package f3;

public abstract class f_2 extends java.util.AbstractCollection {}
