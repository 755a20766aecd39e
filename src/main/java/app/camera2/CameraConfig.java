/*
 * Describes one camera's fixed choices: facing, zoom, preview and picture sizes, and flipping.
 */
package app.camera2;

public interface CameraConfig {
    int getFacing();
    boolean isAvailable();
    float getZoomLevel();
    CameraSize getPreviewSize();
    CameraSize getPictureSize();
    boolean isFlipped();
}
