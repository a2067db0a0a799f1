/* Stand-in for renamed library code: kotlinx's DispatchedContinuation. */
package d4;

public final class f_2 implements h3.c_2 {
    public final y3.m_2 dispatcher;
    public final j3.b_2 continuation;

    public f_2(y3.m_2 dispatcher, j3.b_2 continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }
}
