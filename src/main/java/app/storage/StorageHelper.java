package app.storage;

import android.os.Environment;

/**
 * The state of the shared external storage, for choosing where cached files go.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /** True when external storage is mounted, for reading at least. */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** True when external storage is mounted for writing. */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
