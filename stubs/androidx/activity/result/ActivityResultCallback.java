/* Stand-in for outside code that no registry serves: AndroidX ActivityResultCallback. */
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
