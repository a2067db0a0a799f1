/*
 * Static wrappers for biometric prompt settings, keystore authentication parameters and window
 * inset and system bar appearance calls.
 */
package app.conduit.platform;

import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.WindowInsetsController;

public abstract class WindowCompatHelper {
    public static void setAllowedAuthenticators(
            BiometricPrompt.Builder builder,
            int authenticators
    ) {
        // authenticators is a bit mask of BiometricManager.Authenticators values.
        builder.setAllowedAuthenticators(authenticators);
    }

    /** Requires authentication for every use of the key (timeout 0). */
    public static void setUserAuthParameters(
            KeyGenParameterSpec.Builder builder,
            int authenticationTypes
    ) {
        builder.setUserAuthenticationParameters(0, authenticationTypes);
    }

    public static void clearInsetsAnimationCallback(View view) {
        // Passing null removes any inset animation callback set on the view.
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void clearSystemBarsAppearance(
            WindowInsetsController controller,
            int appearance
    ) {
        // The first argument is the value and the second the mask. A value of 0 clears every bit
        // in appearance, turning those light-bar flags off.
        controller.setSystemBarsAppearance(0, appearance);
    }

    public static void setLightStatusBars(WindowInsetsController controller, int appearance) {
        // Only the light-status-bar bit is touched. Passing that flag as appearance turns it on,
        // and 0 turns it off.
        controller.setSystemBarsAppearance(
                appearance,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void setLightNavigationBars(WindowInsetsController controller, int appearance) {
        // Same as above, but for the navigation bar bit.
        controller.setSystemBarsAppearance(
                appearance,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }
}
