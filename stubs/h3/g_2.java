/* Stand-in for renamed library code: Kotlin's CoroutineContext.Key. */
package h3;

public interface g_2 {}
