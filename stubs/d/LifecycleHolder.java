/* Stand-in for outside code that no registry serves: AndroidX's per-key lifecycle container. */
package d;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class LifecycleHolder {
    public final Lifecycle lifecycle;
    public final ArrayList observers = new ArrayList();

    public LifecycleHolder(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
