/*
 * Receives the bytes of each preview frame from a camera source.
 */
package app.camera2;

public interface PreviewListener {
    void onPreviewData(byte[] data);
}
