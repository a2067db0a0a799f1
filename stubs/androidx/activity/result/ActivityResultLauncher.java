/* Stand-in for outside code that no registry serves: AndroidX ActivityResultLauncher. */
package androidx.activity.result;

public abstract class ActivityResultLauncher {
    public abstract void launch(Object input);
}
