/* Stand-in for outside code that no registry serves: Flutter's method channel reply and handler types. */
package io.flutter.plugin.common;

public final class MethodChannel {
    public interface Result extends v2.k_2 {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();

        default void c(Object result) {
            success(result);
        }

        default void b(String code, String message, Object details) {
            error(code, message, details);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
