/* Stand-in for outside code that no registry serves: Flutter's MethodChannel on the native side. */
package w2;

import a2.Messenger;

import io.flutter.plugin.common.MethodChannel;

public final class ChannelBridge {
    public final Messenger messenger;
    public final String name;

    public ChannelBridge(Messenger messenger, String name, int codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodChannel.MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /** Sends a call to the Dart side; here it is recorded on the messenger. */
    public void invoke(String method, Object arguments, MethodChannel.Result callback) {
        messenger.sentToDart.add(new Object[] {name, method, arguments});
    }
}
