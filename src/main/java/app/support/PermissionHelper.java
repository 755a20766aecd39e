package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks and requests. One request is in flight at a time: requestPermission
 * marks it pending and the screen's onRequestPermissionsResult clears the mark.
 */
public final class PermissionHelper {
    /** Scheme of the app-details settings URI built with Uri.fromParts. */
    public static final String PACKAGE_SCHEME = "package";

    private static boolean requestPending;

    private PermissionHelper() {
    }

    public static boolean isRequestPending() {
        return requestPending;
    }

    public static void setRequestPending(boolean pending) {
        requestPending = pending;
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean needsPermission(Context context, String permission) {
        return checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** An empty result, from an interrupted request, is not a grant. */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermission(Fragment fragment, String permission, int requestCode) {
        requestPending = true;
        fragment.requestPermissions(new String[] {permission}, requestCode);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPending = true;
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
    }

    /** True when the permission is held; otherwise asks for it and returns false. */
    public static boolean requestPermissionIfNeeded(Fragment fragment, String permission, int requestCode) {
        if (!needsPermission(fragment.requireContext(), permission)) return true;
        requestPermission(fragment, permission, requestCode);
        return false;
    }

    public static boolean requestPermissionIfNeeded(Activity activity, String permission, int requestCode) {
        if (!needsPermission(activity, permission)) return true;
        requestPermission(activity, permission, requestCode);
        return false;
    }

    public static void showPermissionDeniedDialog(Activity activity, int titleId, int messageId) {
        AlertDialogUtils.showAlert(activity, titleId, messageId, null);
    }

    /** Whether the location permission priming prompt may be shown again. */
    public static void setPermissionPromptEnabled(boolean enabled) {
        SharedPrefsHelper.putBoolean("permission_prompt_enabled", enabled);
    }
}
