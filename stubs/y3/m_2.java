/* Stand-in for renamed library code: kotlinx's CoroutineDispatcher, an interceptor. */
package y3;

public abstract class m_2 implements h3.e_2 {
    @Override
    public h3.g_2 getKey() {
        return h3.d_2.g;
    }
}
