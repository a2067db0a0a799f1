/* Stand-in for outside code that no registry serves: the engine's Dart executor, which holds the messenger. */
package j;

public final class EngineExecutor {
    public final Object messenger = new a2.Messenger();
}
