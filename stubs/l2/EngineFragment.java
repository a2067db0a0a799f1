/* Stand-in for outside code that no registry serves: Flutter's fragment; only its delegate's ready flag is read. */
package l2;

public final class EngineFragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        public boolean ready;
    }
}
