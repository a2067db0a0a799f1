/* Stand-in for outside code that no registry serves: AndroidX's launcher returned by registerForActivityResult. */
package d;

import androidx.activity.result.ActivityResultLauncher;

public final class SpeechRecognizerLauncher extends ActivityResultLauncher {
    public final b.ResultRegistry registry;
    public final String key;
    public final e.RequestContract contract;

    public SpeechRecognizerLauncher(b.ResultRegistry registry, String key, e.RequestContract contract, int kind) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public void launch(Object input) {
        registry.launch(key, contract, input);
    }
}
