/* Stand-in for outside code that no registry serves: AndroidX's activity-result contracts; kind 1 is
 * start-activity-for-result. */
package e;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class RequestContract {
    public final int kind;

    public RequestContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
