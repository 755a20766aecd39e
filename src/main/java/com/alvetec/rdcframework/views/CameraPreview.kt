package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager

import app.camera2.PictureListener
import com.alvetec.rdcframework.activities.RegistrationListener

/**
 * The live camera picture of the capture screen, on the back camera. setFocusArea focuses on the
 * given area (in the camera's -1000..1000 coordinates) and, once focused, takes a picture: its JPEG
 * bytes go to pictureListener and then resultListener hears of success; a failed focus or picture
 * is reported as failure.
 */
@Suppress("DEPRECATION")
class CameraPreview(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    var pictureListener: PictureListener? = null
    var resultListener: RegistrationListener? = null

    private var camera: Camera? = null
    private var surfaceReady = false
    private var startRequested = false
    private var continuousFocus = true
    private var capturing = false

    init {
        holder.addCallback(this)
    }

    /** Opens the camera if needed and shows its picture; with autoFocus the camera keeps focusing by itself. */
    fun startPreview(autoFocus: Boolean) {
        continuousFocus = autoFocus
        startRequested = true
        if (surfaceReady) {
            openAndStart()
        }
    }

    /** Stops the picture and releases the camera for other apps. */
    fun stopPreview() {
        startRequested = false
        capturing = false
        camera?.let {
            try {
                it.stopPreview()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.release()
        }
        camera = null
    }

    /** Sets a flash mode of Camera.Parameters; false when the camera is closed or lacks that mode. */
    fun setFlashMode(mode: String): Boolean {
        val cam = camera ?: return false
        return try {
            val params = cam.parameters
            if (params.supportedFlashModes?.contains(mode) != true) return false
            params.flashMode = mode
            cam.parameters = params
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Focuses on the area and takes a picture. The mode is the capture mode of the overlay (manual
     * or automatic); both capture once focused.
     */
    fun setFocusArea(area: Rect, focusMode: Int) {
        val cam = camera
        if (cam == null || capturing) {
            if (cam == null) resultListener?.onRegistrationFailure()
            return
        }
        capturing = true
        try {
            aimAt(cam, area)
            cam.autoFocus { success, focused ->
                if (success) takePicture(focused) else finishCapture(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finishCapture(null)
        }
    }

    /** Focuses on the area without taking a picture. */
    fun focusOn(area: Rect) {
        val cam = camera
        if (cam == null || capturing) return
        try {
            aimAt(cam, area)
            cam.autoFocus { _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun aimAt(cam: Camera, area: Rect) {
        val params = cam.parameters
        val areas = listOf(Camera.Area(area, 1000))
        if (params.maxNumFocusAreas > 0) params.focusAreas = areas
        if (params.maxNumMeteringAreas > 0) params.meteringAreas = areas
        if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
            params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
        cam.parameters = params
    }

    private fun takePicture(cam: Camera) {
        try {
            cam.takePicture(null, null, Camera.PictureCallback { data, _ -> finishCapture(data) })
        } catch (e: Exception) {
            e.printStackTrace()
            finishCapture(null)
        }
    }

    private fun finishCapture(data: ByteArray?) {
        capturing = false
        if (data == null) {
            resultListener?.onRegistrationFailure()
            return
        }
        pictureListener?.onPictureData(data)
        resultListener?.onRegistrationSuccess()
    }

    private fun openAndStart() {
        try {
            val cam = camera ?: Camera.open() ?: return
            camera = cam
            val params = cam.parameters
            params.supportedPictureSizes?.maxByOrNull { it.width * it.height }?.let { params.setPictureSize(it.width, it.height) }
            val focusMode = if (continuousFocus) Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE else Camera.Parameters.FOCUS_MODE_AUTO
            if (params.supportedFocusModes?.contains(focusMode) == true) params.focusMode = focusMode
            cam.parameters = params
            cam.setDisplayOrientation(displayOrientation())
            cam.setPreviewDisplay(holder)
            cam.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
            stopPreview()
        }
    }

    /** The rotation that shows the back camera's picture upright on the current display. */
    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val degrees = when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return (info.orientation - degrees + 360) % 360
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        if (startRequested) openAndStart()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        val cam = camera ?: return
        try {
            cam.stopPreview()
            cam.setDisplayOrientation(displayOrientation())
            cam.setPreviewDisplay(holder)
            cam.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        val requested = startRequested
        stopPreview()
        startRequested = requested
    }
}
