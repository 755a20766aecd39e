/*
 * Returns the versionName of the calling app's own installed package by asking PackageManager for
 * it with no extra info flags.
 */
package app.properties;

import android.content.Context;
import android.content.pm.PackageManager;

import com.di.mobilesdk.exceptions.AppPropertyException;

/**
 * Reads the app's own version from its installed package.
 */
public final class AppVersionReader {

    private AppVersionReader() {
    }

    public static String getVersionName(Context context) throws AppPropertyException {
        try {
            // PackageInfo.versionName can be null when the package declares no version name, so
            // callers may get null without an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup reaches callers as the SDK's checked AppPropertyException, whose
            // message names the package that was looked up.
            throw new AppPropertyException("No package information for " + context.getPackageName());
        }
    }
}
