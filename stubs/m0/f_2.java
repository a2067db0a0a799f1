/* Stand-in for renamed library code: a fragment view-transition state (c.a = the controller told when it ends). */
package m0;

public final class f_2 {
    public final Operation c;

    public f_2(Operation operation) {
        this.c = operation;
    }

    public static final class Operation {
        public final Listener a;

        public Operation(Listener listener) {
            this.a = listener;
        }
    }

    public interface Listener {
        void c(f_2 state);
    }
}
