package app.camera2;

public interface AutoFocusListener {
    /**
     * success is false when the camera could not focus, or was not open.
     */
    void onAutoFocus(boolean success);
}
