/* Stand-in for outside code that no registry serves: AndroidX's observer that registers a result callback while its
 * owner is started and removes it when stopped. */
package d;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;

public final class RegistrationObserver implements Lifecycle.Observer {
    public final b.ResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final e.RequestContract contract;

    public RegistrationObserver(b.ResultRegistry registry, String key, ActivityResultCallback callback, e.RequestContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(Lifecycle.State state) {
        if (state.compareTo(Lifecycle.State.STARTED) >= 0) {
            registry.register(key, callback, contract);
        } else {
            registry.unregister(key);
        }
    }
}
