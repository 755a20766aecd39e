/*
 * Receives captured picture bytes, which can be null when no camera was open.
 */
package app.camera2;

public interface PictureListener {
    void onPictureData(byte[] data);
}
