package listeners;

import android.content.Intent;

/**
 * Receives the result of a check image processing.
 */
public interface ImageProcessingListener {
    void onImageProcessed(Intent result);
}
