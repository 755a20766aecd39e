/*
 * Copies an asset's whole content into memory and can decode it as an image; readBitmap builds on
 * readBytes and passes its null result straight through.
 */
package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files packed in the app's assets. A file that cannot be read gives null.
 */
public final class AssetLoader {
    private AssetLoader() {
    }

    public static byte[] readBytes(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KiB chunks until read returns -1, so the asset's size need not be known
            // up front; each pass copies only the n bytes actually filled.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap readBitmap(Context context, String name) {
        byte[] data = readBytes(context, name);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
