/* Stand-in for outside code that no registry serves: AndroidX Lifecycle (a = addObserver). */
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    public interface Observer {
        void onStateChanged(State state);
    }

    public abstract void a(Observer observer);
}
