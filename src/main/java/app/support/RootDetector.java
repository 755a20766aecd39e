package app.support;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a build signed with test keys, or an su binary on one of the
 * usual paths. The splash screen records a positive result, which then holds for the rest of the
 * process.
 */
public final class RootDetector {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private static volatile boolean deviceRooted = false;

    private RootDetector() {
    }

    public static boolean isDeviceRooted() {
        return deviceRooted || hasRootSigns();
    }

    public static void setDeviceRooted(boolean rooted) {
        deviceRooted = rooted;
    }

    private static boolean hasRootSigns() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
