/* Stand-in for outside code that no registry serves: Flutter's generated plugin registrant; this app bundles no plugins. */
package p2;

public final class GeneratedPlugins {
    public static void registerAll(m2.Engine engine) {}
}
