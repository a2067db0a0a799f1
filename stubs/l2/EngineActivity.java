/* Stand-in for outside code that no registry serves: Flutter's activity, the host's part only. onCreate creates an
 * engine and calls configureEngine; the lifecycle registry follows the activity's state, and
 * activity results go to the result registry. */
package l2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Flutter's activity, this stub overrides neither onPause nor onDestroy, so the lifecycle
 * stays RESUMED until onStop and never reaches DESTROYED.
 */
public class EngineActivity extends Activity {
    public final b.ResultRegistry resultRegistry = new b.ResultRegistry(this);
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public final Fragments fragments = new Fragments();
    public EngineFragment flutterFragment;
    public m2.Engine engine;

    public static final class Fragments {
        public final Object host = new m0.FragmentHost();
    }

    public void configureEngine(m2.Engine engine) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.setState(Lifecycle.State.CREATED);
        engine = new m2.Engine();
        configureEngine(engine);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.setState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.setState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.setState(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
