/*
 * Two static helpers over platform services: a package-presence test, and the display width in
 * pixels, which the launcher uses as the side of the photo square.
 */
package garnorix.funnyface.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {
    /** Whether the package manager knows the package. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
