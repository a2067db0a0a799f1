/* Stand-in for outside code that no registry serves: AndroidX LifecycleRegistry (c = current state). */
package androidx.lifecycle;

import java.util.ArrayList;

public final class LifecycleRegistry extends Lifecycle {
    public State c = State.INITIALIZED;
    public final ArrayList<Observer> observers = new ArrayList<>();

    @Override
    public void a(Observer observer) {
        observers.add(observer);
        observer.onStateChanged(c);
    }

    public void setState(State state) {
        c = state;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
