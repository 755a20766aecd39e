/*
 * Drives the device camera through the legacy android.hardware.Camera API behind the shared camera
 * contract. open picks the back or front facing from the parameter manager, opens the first
 * matching camera and records its index. Every later call does nothing, or reports failure to its
 * listener, unless the camera is open. The controller registers itself as the hardware callback
 * and forwards focus, picture and preview results to listeners stored just before each request.
 * Public methods synchronize on the instance so open, release and parameter changes do not
 * interleave.
 */
package app.camera2;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.miteksystems.misnap.params.CameraParamMgr;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;

import tracking.CameraTracker;

public class CameraController implements CameraControl,
        Camera.PreviewCallback, Camera.PictureCallback, Camera.AutoFocusCallback {
    public static final String TAG = CameraController.class.getName();

    /**
     * Set only by a successful open and cleared by release; isOpened also requires camera to be
     * non-null.
     */
    public volatile boolean opened = false;
    public Camera camera;
    public PictureListener pictureListener;
    public PreviewListener previewListener;
    public AutoFocusListener autoFocusListener;
    public CameraParamMgr paramMgr;

    /**
     * Stays -1 until open succeeds, then holds the index passed to Camera.open.
     */
    public int cameraId = -1;
    public CameraConfig cameraConfig;
    public CameraCapabilities capabilities;

    public CameraController(Context context, CameraParamMgr paramMgr) {
        this.paramMgr = paramMgr;
        this.capabilities = new CameraCapabilities(context);
    }

    @Override
    public synchronized void setParameters(CameraSettings config) {
        if (isOpened()) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(config.getPreviewSize().getWidth(),config.getPreviewSize().getHeight());
            parameters.setPictureSize(config.getPictureSize().getWidth(),config.getPictureSize().getHeight());
            parameters.setPreviewFormat(config.getPreviewFormat());
            parameters.setPictureFormat(config.getPictureFormat());
            parameters.setJpegQuality(config.getJpegQuality());

            if (config.getFlashMode() != null)
                parameters.setFlashMode(config.getFlashMode());

            if (config.getFocusMode() != null)
                parameters.setFocusMode(config.getFocusMode());

            if (config.getRotation() != Integer.MIN_VALUE)
                parameters.setRotation(config.getRotation());

            // Each extra key is written as an integer parameter; a value that is not an integer
            // throws JSONException, which is printed and skipped so the remaining keys still
            // apply.
            for (Iterator<String> keys = config.getExtras().keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    parameters.set(key, config.getExtras().getInt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // All changes reach the hardware in this single setParameters call.
            camera.setParameters(parameters);
        }
    }

    @Override
    public synchronized void autoFocus(AutoFocusListener listener) {
        if (isOpened()) {
            autoFocusListener = listener;
            camera.autoFocus(this);
        } else {
            listener.onAutoFocus(false);
        }
    }

    @Override
    public synchronized CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    @Override
    public synchronized int getCameraId() {
        return cameraId;
    }

    @Override
    public synchronized void open() {
        try {
            // Calls after a successful open return immediately.
            if (opened) {
                return;
            }

            // this will evaluate the params and configure the controller
            cameraConfig = (paramMgr.getUseFrontCamera() == 0) ? new BackCameraConfig() : new FrontCameraConfig();

            // Fails early when the device reports no camera feature.
            if (!capabilities.hasCamera()) {
                throw new Exception("MiSnap: Camera Hardware does not exist");
            }

            // Any camera object still held from an earlier session is released and dropped before
            // a new one is opened.
            if (camera != null) {
                camera.release();
                camera = null;
                opened = false;
            }

            // Scans cameras in index order and opens the first whose facing matches the config; if
            // opening one throws, the search continues with the next index. Example: with back at
            // 0, front at 1 and a front config, index 1 is opened and cameraId becomes 1.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();

                Camera.getCameraInfo(i, info);
                if (info.facing == cameraConfig.getFacing()) {
                    try {
                        camera = Camera.open(i);
                        cameraId = i;
                        CameraTracker.trackCamera(cameraId);
                        opened = true;
                        break;
                    } catch (Exception e) {
                        if (camera != null) {
                            camera.release();
                            camera = null;
                            opened = false;
                        }
                    }
                }
            }

            // No matching camera, or every open failing, leaves camera null and ends in this
            // exception.
            if (camera == null)  {
                throw new Exception("MiSnap: Trouble starting native Camera");
            }
        } catch (Throwable t) {
            // Any failure, checked or not, leaves open as the original throwable without wrapping.
            throw sneakyThrow(t);
        }
    }

    @Override
    public synchronized void cancelAutoFocus() {
        if (isOpened()) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public synchronized void setDisplayOrientation(int degrees) {
        if (isOpened()) {
            camera.setDisplayOrientation(degrees);
        }
    }

    @Override
    public CameraSettings getParameters() {
        // Returns null when closed or when reading the hardware parameters throws a
        // RuntimeException, so callers must handle null, as the CameraCapabilities checks do.
        synchronized (this) {
            if (isOpened()) {
                try {
                    return new CameraSettings(camera.getParameters());
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void setPreviewListener(PreviewListener listener) {
        if (isOpened()) {
            // A null listener detaches the hardware callback but leaves the previously stored
            // listener field in place.
            if (listener == null) {
                camera.setPreviewCallback(null);
            } else {
                previewListener = listener;
                camera.setPreviewCallback(this);
            }
        }
    }

    @Override
    public synchronized void stopPreview() {
        if (isOpened()) {
            camera.stopPreview();
        }
    }

    @Override
    public synchronized boolean isOpened() {
        return camera != null && opened;
    }

    @Override
    public synchronized void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (isOpened()) {
            camera.setPreviewDisplay(holder);
        }
    }

    @Override
    public synchronized void takePicture(PictureListener listener) {
        if (isOpened()) {
            pictureListener = listener;
            // Only the JPEG callback is supplied, with no shutter, raw or postview callbacks; the
            // stored listener receives the bytes in onPictureTaken. When closed, the listener gets
            // null immediately.
            camera.takePicture(null, null, null, this);
        } else {
            listener.onPictureData(null);
        }
    }

    @Override
    public synchronized void startPreview() {
        if (isOpened()){
            camera.startPreview();
        }
    }

    @Override
    public void onAutoFocus(boolean isSuccessful, Camera camera) {
        // Uses the listener stored by the latest autoFocus call; this callback is not
        // synchronized.
        autoFocusListener.onAutoFocus(isSuccessful);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cameraReference) {
        // Data is forwarded only when the hardware passes a camera reference.
        if (cameraReference != null) {
            pictureListener.onPictureData(data);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cameraReference) {
        if (cameraReference != null) {
            previewListener.onPreviewData(data);
        }
    }


    @Override
    public synchronized void release() {
        if (isOpened()) {
            // The flag is cleared before releasing the hardware; the camera reference is kept, and
            // open releases and drops it before reopening.
            opened = false;
            camera.release();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast do nothing at run time, so the original throwable
        // propagates without being declared; the RuntimeException return type only lets callers
        // write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
