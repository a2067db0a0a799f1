/* Stand-in for outside code that no registry serves: the engine's binary messenger. It delivers a call to the handler
 * set for a channel name and carries the reply back, and records the calls sent to the Dart side. */
package a2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Messenger {
    public final HashMap<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<Object[]> sentToDart = new ArrayList<>();

    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    public static final class Reply implements MethodChannel.Result {
        public final CountDownLatch done = new CountDownLatch(1);
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        public void success(Object result) {
            value = result;
            done.countDown();
        }

        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            done.countDown();
        }

        public void notImplemented() {
            notImplemented = true;
            done.countDown();
        }

        public boolean await() throws InterruptedException {
            return done.await(5, TimeUnit.SECONDS);
        }
    }
}
