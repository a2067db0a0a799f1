/* Stand-in for outside code that no registry serves: AndroidX ActivityResultRegistry. A launch starts the activity
 * for a result under a request code bound to the key; the result goes to the callback registered
 * for that key while started, or waits until it is. */
package b;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.HashMap;

public final class ResultRegistry {
    public final Activity activity;
    public final HashMap containers = new HashMap();
    public final HashMap<Integer, String> keyByCode = new HashMap<>();
    public final HashMap<String, Integer> codeByKey = new HashMap<>();
    public final HashMap<String, Object[]> callbacks = new HashMap<>();
    public final HashMap<String, ActivityResult> pending = new HashMap<>();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public void reserveKey(String key) {
        if (!codeByKey.containsKey(key)) {
            // Request codes run in order from 0x10000 in this stub, whereas AndroidX picks random
            // codes from 0x10000 up.
            int code = 0x10000 + codeByKey.size();
            codeByKey.put(key, code);
            keyByCode.put(code, key);
        }
    }

    /**
     * Launching reserves a code for an unregistered key here, whereas AndroidX throws
     * IllegalStateException for an unregistered launcher.
     */
    public void launch(String key, e.RequestContract contract, Object input) {
        reserveKey(key);
        activity.startActivityForResult(contract.createIntent(input), codeByKey.get(key));
    }

    public void register(String key, ActivityResultCallback callback, e.RequestContract contract) {
        callbacks.put(key, new Object[] {callback, contract});
        ActivityResult waiting = pending.remove(key);
        if (waiting != null) {
            deliver(key, waiting.resultCode, waiting.data);
        }
    }

    public void unregister(String key) {
        callbacks.remove(key);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = keyByCode.get(requestCode);
        if (key == null) {
            return false;
        }
        if (callbacks.containsKey(key)) {
            deliver(key, resultCode, data);
        } else {
            pending.put(key, new ActivityResult(resultCode, data));
        }
        return true;
    }

    private void deliver(String key, int resultCode, Intent data) {
        Object[] entry = callbacks.get(key);
        ((ActivityResultCallback) entry[0]).onActivityResult(((e.RequestContract) entry[1]).parseResult(resultCode, data));
    }
}
