/*
 * Builds the app's own broadcast action names from its package name.
 */
package unnamed;

public final class PackageStrings {
    public static String permissionAction(String packageName, String suffix) {
        return packageName + suffix;
    }
}
