/* Stand-in for outside code that no registry serves: AndroidX ActivityResult. */
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }
}
