/*
 * Callback receiving a float progress value as work advances.
 */
package bitmap;

public interface ProgressListener {

    void onProgress(float progress);

}
