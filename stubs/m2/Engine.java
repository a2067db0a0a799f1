/* Stand-in for outside code that no registry serves: the Flutter engine. No Dart runs here; the messenger is the host side. */
package m2;

public final class Engine {
    public final j.EngineExecutor executor = new j.EngineExecutor();

    public a2.Messenger messenger() {
        return (a2.Messenger) executor.messenger;
    }
}
