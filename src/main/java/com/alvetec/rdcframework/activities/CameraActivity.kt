/*
 * Runs the capture of one side of a deposit item's check: onCreate reads the side, auto mode and
 * item index from the intent, builds the themed camera UI and waits for the first deposit state
 * before calling setupCapture, which shows instructions or the alignment hint. CameraPreview hands
 * picture bytes to decodeImage, which fills previewBitmap, and reports registration to this class
 * as its RegistrationListener. On success, processCapturedImages runs VIPLibrary.processImage on
 * the image-processing executor and stores the result bitmaps and bytes in shared fields. Back on
 * the main thread it shows a preview, an error dialog or accepts directly. acceptImage hands the
 * bytes to DepositModel, queues an upload on the disk executor and finishes, or in auto mode goes
 * on to the back side. The bitmap and byte fields, side and lastDepositItem are written on
 * background threads and read on the main thread.
 */
package com.alvetec.rdcframework.activities

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.slider.Slider
import app.camera2.PictureListener
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCImageSide
import com.alvetec.rdcframework.model.DepositState
import com.alvetec.rdcframework.model.ResultsConverter
import com.alvetec.rdcframework.network.DepositItemUpdateOperation
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.utility.EventManager.RDCUserEvents
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.CameraOverlay
import com.alvetec.rdcframework.views.CameraPreview
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FocusRectView
import com.alvetec.rdcframework.views.FrontCheckView
import com.alvetec.rdcframework.views.RearCheckView
import com.alvetec.viplibrary.RearEndorsementTest.IURearEndorsement
import com.alvetec.viplibrary.VIPLibrary
import executors.AppExecutors
import org.json.JSONArray
import org.json.JSONObject
import app.ui2.ProgressDialogHelper
import app.ui2.TooltipHelper
import java.util.ArrayList

/**
 * Receives registration results because onCreate sets this activity as the preview's
 * resultListener; onRegistrationSuccess starts processing and onRegistrationFailure re-arms the
 * overlay.
 */
class CameraActivity : AppCompatActivity(), RegistrationListener {
    private lateinit var mLayoutView: RelativeLayout
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mCameraPreview: CameraPreview
    /**
     * Stays null until setupCapture first runs after the deposit state arrives, so every ?. call
     * before then does nothing.
     */
    var cameraOverlay: CameraOverlay? = null
        private set
    /**
     * Built in code in onCreate rather than inflated; showFocusRect moves it by changing its
     * layout margins.
     */
    lateinit var mFocusRectView: FocusRectView
    private lateinit var mToolbarCameraTop: LinearLayout
    private lateinit var mToolbarCameraBottom: LinearLayout
    private lateinit var mToolbarPreview: LinearLayout
    private lateinit var mTitle: TextView
    private lateinit var mButtonFlash: ImageButton
    /**
     * Checked means automatic mode (preference value 0); unchecked means manual mode (value 1).
     */
    lateinit var mCameraMode: ToggleButton
    /**
     * Made visible by showAlignment's animation and set to GONE when its fade-out ends.
     */
    lateinit var mLayoutAlignment: ConstraintLayout
    private lateinit var mPhotoPreviewView: ImageView
    private lateinit var mButtonInfo: ImageButton
    private lateinit var mButtonAccept: Button
    private lateinit var mButtonReject: ImageButton
    private lateinit var mButtonInfoPreview: ImageButton
    /**
     * Its value goes to VIPLibrary.processImage as the gain; showPreview resets it to 0.5, the
     * same as DEFAULT_GAIN.
     */
    private lateinit var mSliderBrightness: Slider

    /**
     * Private preferences file that holds the camera mode and the per-side instruction and tooltip
     * flags.
     */
    lateinit var sharedPrefs: SharedPreferences
    private lateinit var mDepositModel: DepositModel
    /**
     * FRONT unless the intent's isFront extra is false, and switched to BACK by acceptImage in
     * auto mode. It picks the registration input, the error messages, labels, instruction kind and
     * upload type.
     */
    var side: RDCImageSide? = null

    /**
     * The decoded full capture; it is the input of processCapturedImages and adjustBrightness, and
     * acceptImage recycles it.
     */
    var previewBitmap: Bitmap? = null
    /**
     * Result images written by storeResults on the image-processing thread and read on the main
     * thread; bwBitmap is preferred for the preview, and acceptImage passes colorBitmap to the
     * endorsement test.
     */
    var colorBitmap: Bitmap? = null
    var bwBitmap: Bitmap? = null
    /**
     * Encoded results from processImage that recordResults passes to DepositModel; clearImages
     * sets them to null.
     */
    private var colorImageData: ByteArray? = null
    private var bwImageData: ByteArray? = null

    /**
     * From the autoMode intent extra. When true, accepting the front switches to the back side in
     * this same activity; it is cleared after that one use.
     */
    private var autoMode = false
    /**
     * 0 for off, 1 for auto and 2 for on, as toggleFlashMode sets it; it starts at 0, which
     * matches the flash-off icon set in onCreate.
     */
    private var flashMode = 0
    private var tooltip: TooltipHelper? = null
    private lateinit var mCameraViewModel: com.alvetec.rdcframework.viewmodel.DepositViewModel
    /**
     * The item at the selectedItemIndex extra in the first deposit state. Back-side processing
     * reads its checkRect, and the uploads in acceptImage read it when they run.
     */
    private var lastDepositItem: DepositItem? = null
    private lateinit var mSchema: AmountFormatter
    private lateinit var mVIP: VIPLibrary

    /**
     * Registered in onCreate; whenever an instruction screen launched through it returns,
     * showAlignment runs, whatever the result code.
     */
    lateinit var cameraInstructionActivityResultLauncher: ActivityResultLauncher<Intent>

    var overlayRect = Rect()
    /**
     * Only read in this file: showAlignment multiplies previewRect's size by normalizedRect's
     * fractions to place its animation pivot.
     */
    var previewRect = Rect()
    /**
     * Passed unchanged to every processImage call; nothing in this file writes it.
     */
    val scanRect = RectF()
    val normalizedRect = RectF()

    /**
     * Overlay mode 2 is the same value showAlignment sets, and the preview is stopped before the
     * captured frame goes to processing. Any exception is only printed.
     */
    override fun onRegistrationSuccess() {
        try {
            cameraOverlay?.setCameraMode(2)
            mCameraPreview.stopPreview()
            processCapturedImages()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a toast, then after 2000 ms on the main looper re-enables touch on the overlay and
     * restores its mode.
     */
    override fun onRegistrationFailure() {
        Toast.makeText(this@CameraActivity, resources.getString(R.string.rdc_focus_failed), Toast.LENGTH_SHORT).show()
        Handler(Looper.getMainLooper()).postDelayed({
            cameraOverlay?.apply {
                setEnableTouch()
                // Mode values follow the stored preference: toggle checked (automatic) gives 0,
                // unchecked (manual) gives 1.
                setCameraMode(if (!mCameraMode.isChecked) 1 else 0)
            }
        }, 2000)
    }

    /**
     * Processes previewBitmap off the main thread, then on the main thread shows the preview, the
     * error dialog or accepts a clean back image.
     */
    private fun processCapturedImages() {
        // Every path below dismisses this dialog on the main thread: a processed image, a null
        // previewBitmap and any exception.
        ProgressDialogHelper.show(this@CameraActivity, resources.getString(R.string.rdc_processing))
        // Filled on the executor before the main-thread block is posted, so the main thread reads
        // it only after all writes are done.
        val errorList = ArrayList<String>()

        AppExecutors.getInstance().imageProcessing.execute {
            try {
                previewBitmap?.let { bmp ->
                    errorList.clear()
                    // The front is processed without registration data; the back uses the item's
                    // checkRect. The !! throws when no item was loaded, and the outer catch then
                    // restarts capture.
                    val registrationInfo = if (side == RDCImageSide.FRONT) null else lastDepositItem!!.checkRect
                    // The first pass always uses DEFAULT_GAIN; later passes with other gains come
                    // from the slider through adjustBrightness.
                    val testData = mVIP.processImage(bmp, registrationInfo, scanRect, DEFAULT_GAIN)

                    var error: JSONArray? = null
                    // When there is no "errors" key, errorList stays empty and the results are
                    // stored.
                    if (testData.has("errors")) {
                        error = testData.getJSONArray("errors")
                    }

                    error?.let { array ->
                        val len = array.length()
                        for (i in 0 until len) {
                            errorList.add(array.getString(i))
                        }
                    }

                    // On errors the result fields are left as they were; storeResults only runs
                    // for a clean result.
                    if (errorList.size == 0) {
                        storeResults(testData)
                    }

                    // Used only for sizing; it falls back to the raw capture when processing gave
                    // no color image.
                    val finalBmpColor = colorBitmap ?: bmp
                    AppExecutors.getInstance().mainThread.execute {
                        ProgressDialogHelper.dismiss()

                        // The front always gets a preview to accept or reject. The back gets one
                        // only when errors occurred, behind the error dialog; a clean back goes
                        // straight to acceptImage below.
                        if (side == RDCImageSide.FRONT || errorList.size > 0) {
                            try {
                                // The black-and-white result is shown as is; otherwise the color
                                // image is shrunk to the screen width.
                                val image = bwBitmap
                                if (image != null) {
                                    showPreview(image)
                                } else {
                                    // Example: screen width 1080 and a 3264 x 2448 bitmap give
                                    // scale 0.3309 and a 1080 x 810 image. A bitmap narrower than
                                    // the screen is clamped to scale 1, so it is never enlarged.
                                    val targetSize = mSchema.getScreenSize(this@CameraActivity).x.toFloat()
                                    var scale = targetSize / finalBmpColor.width
                                    if (scale > 1.0f) {
                                        scale = 1.0f
                                    }
                                    val scaledImage = Bitmap.createScaledBitmap(
                                        colorBitmap!!,
                                        (finalBmpColor.width * scale).toInt(),
                                        (finalBmpColor.height * scale).toInt(),
                                        false
                                    )
                                    showPreview(scaledImage)
                                }

                                // setOnClickListener replaces the previous listener, so repeated
                                // previews do not stack handlers.
                                mButtonInfoPreview.setOnClickListener {
                                    showInstructions(RDCInstructionKind.PREVIEW)
                                }
                                mButtonReject.setOnClickListener {
                                    EventManager.logEvent(RDCUserEvents.takePhotosDelete)
                                    restartCapture(true)
                                }
                                mButtonAccept.setOnClickListener {
                                    EventManager.logEvent(RDCUserEvents.takePhotosAccept)
                                    acceptImage()
                                }
                            } catch (ignored: Exception) {
                            }
                        }

                        // Each error code is looked up in the side's message map. An unknown code
                        // uses the resource name "SystemError", and getIdentifier returns 0 for a
                        // missing string, which is skipped.
                        if (errorList.size > 0) {
                            val packageName = this@CameraActivity.packageName
                            val sb = StringBuilder()
                            for (err in errorList) {
                                val errMsgFront: String? = ResultsConverter.frontMessages[err]
                                val errMsgRear: String? = ResultsConverter.backMessages[err]
                                val resId = if (side == RDCImageSide.FRONT) {
                                    resources.getIdentifier(errMsgFront ?: "SystemError", "string", packageName)
                                } else {
                                    resources.getIdentifier(errMsgRear ?: "SystemError", "string", packageName)
                                }
                                if (resId > 0) {
                                    sb.append(String.format("%s<br />", resources.getString(resId)))
                                }
                            }
                            // The text is parsed as HTML so that each "<br />" becomes a line
                            // break between messages.
                            sb.append("<br />").append(resources.getString(R.string.rdc_take_new_photo))
                            val errorMessage = HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)

                            // The dialog cannot be cancelled; its only button restarts capture
                            // with instructions skipped.
                            AlertDialog.Builder(this@CameraActivity)
                                .setTitle(resources.getString(R.string.rdc_error))
                                .setMessage(errorMessage)
                                .setIcon(DialogHelper.getTintedDrawable(this@CameraActivity, R.drawable.rdc_caution, mSchema.resolveHighlight(this@CameraActivity)))
                                .setCancelable(false)
                                .setPositiveButton(resources.getString(R.string.rdc_ok)) { dialog, _ ->
                                    dialog.cancel()
                                    restartCapture(true)
                                }.create().show()
                        } else if (side == RDCImageSide.BACK) {
                            // A back image with no errors is accepted without showing a preview.
                            acceptImage()
                        }
                    }
                } ?: AppExecutors.getInstance().mainThread.execute {
                    // Reached when previewBitmap is null, for example when decodeImage got bytes
                    // BitmapFactory could not decode.
                    ProgressDialogHelper.dismiss()
                    restartCapture(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, including JSON errors and the !! above, dismisses the dialog and
                // returns to the live camera.
                AppExecutors.getInstance().mainThread.execute {
                    ProgressDialogHelper.dismiss()
                    restartCapture(true)
                }
            }
        }
    }

    // Hides the photo preview and brings back the live camera view
    fun restartCapture(skipInstructions: Boolean) {
        // The preview fades out only when it is not already INVISIBLE; its bitmap is cleared when
        // the fade ends.
        if (mPhotoPreviewView.visibility != View.INVISIBLE) {
            val fadeOutPreview = AlphaAnimation(1.0f, 0.0f)
            fadeOutPreview.duration = 400L
            fadeOutPreview.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }
                override fun onAnimationStart(animation: Animation) {
                }
                override fun onAnimationEnd(animation: Animation) {
                    mPhotoPreviewView.setImageBitmap(null)
                    mPhotoPreviewView.visibility = View.INVISIBLE
                }
            })
            mPhotoPreviewView.startAnimation(fadeOutPreview)
        }
        // The live camera restarts before any animation, while the UI fades back in.
        mCameraPreview.startPreview(true)
        // One animation instance is started on both the top toolbar and the preview.
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 600L
        mToolbarCameraTop.startAnimation(fadeIn)
        mCameraPreview.startAnimation(fadeIn)
        val overlayFadeIn = AlphaAnimation(0.0f, 1.0f)
        overlayFadeIn.duration = 800L
        // The toolbars are swapped back when this fade starts, and setupCapture runs when it ends.
        // Because the animation runs on cameraOverlay, setupCapture runs only if the overlay
        // already exists.
        overlayFadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationStart(animation: Animation) {
                cameraOverlay?.visibility = View.VISIBLE
                mToolbarCameraTop.visibility = View.VISIBLE
                cameraOverlay?.setEnableTouch()
                mToolbarCameraBottom.visibility = View.VISIBLE
                mToolbarPreview.visibility = View.INVISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
                // With true, setupCapture goes straight to the alignment hint instead of the
                // instructions.
                setupCapture(skipInstructions)
            }
        })
        cameraOverlay?.startAnimation(overlayFadeIn)
    }

    /**
     * Copies the result images and bytes out of the processImage result.
     */
    private fun storeResults(testData: JSONObject) {
        // All four fields are cleared first, so a missing key leaves null rather than an older
        // result. A failed cast is printed and leaves any fields already copied.
        try {
            colorBitmap = null
            bwBitmap = null
            colorImageData = null
            bwImageData = null
            if (testData.has("imageColor")) {
                colorBitmap = testData.get("imageColor") as Bitmap
            }
            if (testData.has("imageBW")) {
                bwBitmap = testData.get("imageBW") as Bitmap
            }
            if (testData.has("imageColorData")) {
                colorImageData = testData.get("imageColorData") as ByteArray
            }
            if (testData.has("imageBWData")) {
                bwImageData = testData.get("imageBWData") as ByteArray
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the item's image for the current side with the stored bytes, then clears the
     * fields. When no item was loaded, nothing happens and the fields stay set.
     */
    private fun recordResults() {
        try {
            lastDepositItem?.let {
                if (side == RDCImageSide.FRONT) {
                    it.resetFrontImage()
                    mDepositModel.setFrontImages(it, bwImageData, colorImageData)
                } else {
                    it.resetBackImage()
                    mDepositModel.setBackImages(it, bwImageData, colorImageData)
                }
                clearImages()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from the preview's picture listener. previewBitmap becomes null when the bytes cannot
     * be decoded.
     */
    @Suppress("DEPRECATION")
    fun decodeImage(rawImageBytes: ByteArray) {
        val options = BitmapFactory.Options()
        // Both options are deprecated and have been ignored by the platform since Android 5.0.
        options.inPurgeable = true
        options.inInputShareable = true
        previewBitmap = BitmapFactory.decodeByteArray(rawImageBytes, 0, rawImageBytes.size, options)
    }

    /**
     * Sets up the window, theme and views, then waits for the deposit state before capture starts.
     * Any exception shows a toast and closes the activity.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // A window feature must be requested before any content is added, so this comes before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDepositModel = DepositModel.getInstance()
            mSchema = AmountFormatter.companion.getInstance()
            super.onCreate(savedInstanceState)
            // A positive value is taken as a theme resource id. It is set before setContentView so
            // the inflated views use it.
            if (mSchema.themeResource > 0) {
                setTheme(mSchema.themeResource)
            }

            setContentView(R.layout.rdc_activity_camera)
            // API 30 and later hide the status bar through the insets controller; older versions
            // use the fullscreen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mCameraViewModel = ViewModelProvider(this).get(com.alvetec.rdcframework.viewmodel.DepositViewModel::class.java)
            // LiveData delivers values only once the activity is started, so this callback runs
            // after the views below are found. It removes itself after the first non-null state,
            // so setupCapture runs from here once.
            mCameraViewModel.loadDeposit()?.observe(this, object : Observer<DepositState?> {
                override fun onChanged(data: DepositState?) {
                    data ?: return
                    mCameraViewModel.loadDeposit()?.removeObserver(this)
                    intent.extras?.let { bundle ->
                        lastDepositItem = data.items?.get(bundle.getInt("com.alvetec.deposit.selectedItemIndex"))
                        if (mDepositModel.isDebug) {
                            Log.d("RDCFramework", String.format(
                                "CameraActivity: selected=%d depositItem=%d hasFront=%s",
                                intent.extras!!.getInt("com.alvetec.deposit.selectedItemIndex"),
                                lastDepositItem!!.itemId,
                                if (lastDepositItem!!.hasFrontImage()) "YES" else "NO"
                            ))
                        }
                    } ?: run {
                        finish()
                    }
                    // finish() does not return, so setupCapture still runs after the no-extras
                    // branch.
                    setupCapture(false)
                }
            })

            autoMode = intent.getBooleanExtra("com.alvetec.deposit.autoMode", false)
            // extras!! throws when the intent has no extras; the catch at the end of onCreate then
            // shows the toast and finishes.
            side = if (intent.extras!!.getBoolean("com.alvetec.deposit.isFront", true)) RDCImageSide.FRONT else RDCImageSide.BACK

            mVIP = VIPLibrary()
            sharedPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

            mLayoutView = findViewById(R.id.layoutView)
            mLayoutAlignment = mLayoutView.findViewById(R.id.layoutAlignment)
            mToolbarCameraTop = findViewById(R.id.layoutToolbarTop)
            mToolbarCameraBottom = findViewById(R.id.layoutToolbarCamera)
            mToolbarPreview = findViewById(R.id.layoutToolbarPreview)
            mTitle = findViewById(R.id.textLabel)
            mButtonFlash = findViewById(R.id.buttonFlash)
            mCameraMode = findViewById(R.id.switchCameraMode)
            mButtonInfo = findViewById(R.id.buttonInfo)
            mCameraPreview = findViewById(R.id.cameraPreview)
            // Each delivered picture replaces previewBitmap, which processCapturedImages reads
            // once registration succeeds.
            mCameraPreview.pictureListener = PictureListener { decodeImage(it) }
            mCameraPreview.resultListener = this
            mPhotoPreviewView = findViewById(R.id.imageZoom)
            mButtonAccept = findViewById(R.id.buttonAcceptPreview)
            mButtonReject = findViewById(R.id.buttonDeletePreview)
            mButtonInfoPreview = findViewById(R.id.buttonInfoPreview)
            mSliderBrightness = findViewById(R.id.contrastSlider)
            val sliderLeftImage: ImageView = findViewById(R.id.sliderLeftImage)
            val sliderRightImage: ImageView = findViewById(R.id.sliderRightImage)

            mToolbarCameraTop.setBackgroundColor(mSchema.resolveBackground(this))
            mToolbarCameraBottom.setBackgroundColor(mSchema.resolveBackground(this))
            mToolbarPreview.setBackgroundColor(mSchema.resolveBackground(this))
            mCameraMode.setTextColor(mSchema.resolveAction(this))
            mTitle.setTextColor(mSchema.resolvePrimaryText(this))
            val textLabelInfo: TextView = findViewById(R.id.textLabelInfo)
            textLabelInfo.setTextColor(mSchema.resolvePrimaryText(this))

            mButtonFlash.setImageDrawable(DialogHelper.getTintedDrawable(this, R.drawable.rdc_flash_off, mSchema.resolveAction(this)))
            mButtonInfo.setImageDrawable(DialogHelper.getTintedDrawable(this, R.drawable.rdc_info, mSchema.resolveAction(this)))
            mButtonInfoPreview.setImageDrawable(DialogHelper.getTintedDrawable(this, R.drawable.rdc_info, mSchema.resolveAction(this)))
            mButtonReject.setImageDrawable(DialogHelper.getTintedDrawable(this, R.drawable.rdc_delete, mSchema.resolveAction(this)))
            mButtonAccept.setTextColor(mSchema.resolveAction(this))
            sliderLeftImage.setImageDrawable(DialogHelper.getTintedDrawable(this, R.drawable.rdc_darkness, mSchema.resolvePrimaryText(this)))
            sliderRightImage.setImageDrawable(DialogHelper.getTintedDrawable(this, R.drawable.rdc_brightness, mSchema.resolvePrimaryText(this)))

            // A ColorStateList with one empty state set matches every state, so each tint is a
            // single color.
            val onStates = arrayOf(intArrayOf())
            val colorsOn = intArrayOf(mSchema.resolveAction(this))
            val myColorOnList = ColorStateList(onStates, colorsOn)
            val onSliderActive = arrayOf(intArrayOf())
            val colorsSliderActive = intArrayOf(ContextCompat.getColor(this, R.color.rdcSliderTrackActive))
            val mySliderActiveList = ColorStateList(onSliderActive, colorsSliderActive)
            val onSliderInactive = arrayOf(intArrayOf())
            val colorsSliderInactive = intArrayOf(ContextCompat.getColor(this, R.color.rdcSliderTrackInactive))
            val mySliderInactiveList = ColorStateList(onSliderInactive, colorsSliderInactive)

            mSliderBrightness.thumbTintList = myColorOnList
            mSliderBrightness.trackActiveTintList = mySliderActiveList
            mSliderBrightness.trackInactiveTintList = mySliderInactiveList

            DialogHelper.applyTypeface(mTitle, mSchema.primaryTypeface)
            DialogHelper.applyTypeface(textLabelInfo, mSchema.secondaryTypeface)
            val font: Typeface? = mSchema.secondaryTypeface
            font?.let { mCameraMode.typeface = it }
            val boldFont: Typeface? = mSchema.tertiaryTypeface
            boldFont?.let { mButtonAccept.typeface = it }

            // Forwarded to the companion function, which reprocesses the preview only for moves
            // made by the user.
            mSliderBrightness.addOnChangeListener { slider, value, fromUser ->
                onSliderValueChanged(this, slider, value, fromUser)
            }
            mButtonFlash.setOnClickListener { toggleFlashMode() }

            // Default 1 is manual mode. The toggle is set before its listener is attached, so this
            // first assignment neither logs an event nor rewrites the preference.
            val cameraMode0 = sharedPrefs.getInt("settings.deposit.cameraMode", 1)
            mCameraMode.isChecked = cameraMode0 == 0
            // Each change stores the mode (0 automatic, 1 manual) and applies the same value to
            // the overlay if it exists.
            mCameraMode.setOnCheckedChangeListener { _, isChecked ->
                val editor = sharedPrefs.edit()
                if (isChecked) {
                    EventManager.logEvent(RDCUserEvents.setCameraModeAutomatic)
                    editor.putInt("settings.deposit.cameraMode", 0)
                    cameraOverlay?.setCameraMode(0)
                } else {
                    EventManager.logEvent(RDCUserEvents.setCameraModeManual)
                    editor.putInt("settings.deposit.cameraMode", 1)
                    cameraOverlay?.setCameraMode(1)
                }
                editor.apply()
            }

            sharedPrefs.getInt("settings.deposit.cameraMode", 1)

            // The 72 x 72 layout size is in pixels; the view starts hidden at the top-left corner
            // until showFocusRect moves it.
            mFocusRectView = FocusRectView(this)
            val params = RelativeLayout.LayoutParams(72, 72)
            params.leftMargin = 0
            params.topMargin = 0
            mFocusRectView.layoutParams = params
            mFocusRectView.visibility = View.INVISIBLE
            mLayoutView.addView(mFocusRectView)

            // Tapping info turns off the tooltip preference for the current side, then opens that
            // side's instructions.
            mButtonInfo.setOnClickListener {
                TooltipHelper.disableTooltip(
                    this,
                    if (side == RDCImageSide.FRONT) "settings.deposit.showFrontTooltip" else "settings.deposit.showBackTooltip"
                )
                showInstructions(if (side === RDCImageSide.FRONT) RDCInstructionKind.FRONT else RDCInstructionKind.BACK)
            }

            // Activity result launchers must be registered before the activity is started, which
            // is why this is done in onCreate.
            cameraInstructionActivityResultLauncher = registerForActivityResult(
                StartActivityForResult(),
                ActivityResultCallback<ActivityResult> { showAlignment() }
            )
        } catch (e: Exception) {
            // Any failure during setup shows a toast and closes the activity.
            Toast.makeText(this, "Error Loading Camera Window: " + e.message, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Tries the flash modes in cycle order off, auto, on, starting after the current one, and
     * keeps the first that setFlashMode accepts. Example: from off (0) it tries auto; if the
     * device refuses auto it tries on, then off. The icon, description, logged event and flashMode
     * then follow the accepted mode. If no mode is accepted, nothing changes.
     */
    private fun toggleFlashMode() {
        val eventArray: Array<RDCUserEvents>
        val flashModeArray: Array<String>
        val flashResIDArray: IntArray
        val flashModeTxtArray: Array<String>
        when (flashMode) {
            0 -> {
                eventArray = arrayOf(RDCUserEvents.setCameraFlashAuto, RDCUserEvents.setCameraFlashOn, RDCUserEvents.setCameraFlashOff)
                flashModeArray = arrayOf(Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF)
                flashResIDArray = intArrayOf(R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on, R.drawable.rdc_flash_off)
                flashModeTxtArray = arrayOf(resources.getString(R.string.rdc_flash_mode_auto), resources.getString(R.string.rdc_flash_mode_on), resources.getString(R.string.rdc_flash_mode_off))
            }
            1 -> {
                eventArray = arrayOf(RDCUserEvents.setCameraFlashOn, RDCUserEvents.setCameraFlashOff, RDCUserEvents.setCameraFlashAuto)
                flashModeArray = arrayOf(Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO)
                flashResIDArray = intArrayOf(R.drawable.rdc_flash_on, R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto)
                flashModeTxtArray = arrayOf(resources.getString(R.string.rdc_flash_mode_on), resources.getString(R.string.rdc_flash_mode_off), resources.getString(R.string.rdc_flash_mode_auto))
            }
            2 -> {
                eventArray = arrayOf(RDCUserEvents.setCameraFlashOff, RDCUserEvents.setCameraFlashAuto, RDCUserEvents.setCameraFlashOn)
                flashModeArray = arrayOf(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON)
                flashResIDArray = intArrayOf(R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on)
                flashModeTxtArray = arrayOf(resources.getString(R.string.rdc_flash_mode_off), resources.getString(R.string.rdc_flash_mode_auto), resources.getString(R.string.rdc_flash_mode_on))
            }
            else -> return
        }

        for (i in flashModeArray.indices) {
            if (mCameraPreview.setFlashMode(flashModeArray[i])) {
                EventManager.logEvent(eventArray[i])
                mButtonFlash.setImageDrawable(DialogHelper.getTintedDrawable(this, flashResIDArray[i], mSchema.resolveAction(this)))
                mButtonFlash.contentDescription = flashModeTxtArray[i]
                // The new state comes from the mode actually accepted, not from the requested
                // position in the cycle.
                flashMode = when (flashModeArray[i]) {
                    Camera.Parameters.FLASH_MODE_AUTO -> 1
                    Camera.Parameters.FLASH_MODE_ON -> 2
                    else -> 0
                }
                break
            }
        }
    }

    /**
     * FRONT and BACK go through the result launcher, so returning from them shows the alignment
     * hint. PREVIEW uses a scene transition and nothing runs when it returns. Any other kind
     * starts nothing.
     */
    fun showInstructions(kind: RDCInstructionKind) {
        val intent = Intent(this, CameraInstructionActivity::class.java)
        intent.putExtra("com.alvetec.deposit.instructionKind", kind.toString())
        when (kind) {
            RDCInstructionKind.FRONT -> {
                EventManager.logEvent(RDCUserEvents.viewCameraInstructionFront)
                cameraInstructionActivityResultLauncher.launch(intent)
            }
            RDCInstructionKind.BACK -> {
                EventManager.logEvent(RDCUserEvents.viewCameraInstructionBack)
                cameraInstructionActivityResultLauncher.launch(intent)
            }
            RDCInstructionKind.PREVIEW -> {
                val options = ActivityOptions.makeSceneTransitionAnimation(this)
                startActivity(intent, options.toBundle())
            }
            else -> {
            }
        }
    }

    /**
     * Centers the focus marker on a preview point, fades it in over 1000 ms and out over 400 ms,
     * then hides it.
     */
    private fun showFocusRect(point: Point, alignOnly: Boolean) {
        try {
            val params = mFocusRectView.layoutParams as RelativeLayout.LayoutParams
            // The point is in preview coordinates, so the preview's offset is added. Example:
            // preview at left 0, top 100, point (540, 960) and a 72 px marker give margins 504 and
            // 1024.
            params.leftMargin = mCameraPreview.left + point.x - mFocusRectView.width / 2
            params.topMargin = mCameraPreview.top + point.y - mFocusRectView.height / 2
            mFocusRectView.layoutParams = params
            mFocusRectView.bringToFront()
            val animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 1000L
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }
                override fun onAnimationStart(animation: Animation) {
                    // Only a focus that is not alignOnly, and only in manual mode, re-enables
                    // touch on the overlay; this happens at the start of both the fade-in and the
                    // fade-out.
                    if (!alignOnly) {
                        if (!mCameraMode.isChecked) {
                            cameraOverlay!!.setEnableTouch()
                        }
                    }
                    mFocusRectView.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animation) {
                    val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)
                    fadeOutAnimation.duration = 400L
                    fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }
                        override fun onAnimationStart(animation: Animation) {
                            if (!alignOnly) {
                                if (!mCameraMode.isChecked) {
                                    cameraOverlay!!.setEnableTouch()
                                }
                            }
                        }
                        override fun onAnimationEnd(animation: Animation) {
                            mFocusRectView.visibility = View.INVISIBLE
                            mFocusRectView.clearAnimation()
                        }
                    })
                    mFocusRectView.startAnimation(fadeOutAnimation)
                }
            })
            mFocusRectView.startAnimation(animation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fades out the camera toolbars and overlay, then shows the preview toolbar and the captured
     * image.
     */
    fun showPreview(bitmap: Bitmap) {
        EventManager.logEvent(RDCUserEvents.viewCameraPreview)
        try {
            // Setting the value from code reports fromUser false, so this reset does not start
            // reprocessing.
            mSliderBrightness.value = 0.5f
            val animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 400L
            val fadeOut: Animation = AlphaAnimation(1.0f, 0.0f)
            fadeOut.duration = 400L
            mToolbarCameraTop.startAnimation(fadeOut)
            mToolbarCameraBottom.startAnimation(fadeOut)
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }
                override fun onAnimationStart(animation: Animation) {
                }
                // After the fade, the overlay and camera toolbars are INVISIBLE and the preview
                // toolbar is shown; restartCapture reverses this.
                override fun onAnimationEnd(animation: Animation) {
                    cameraOverlay?.visibility = View.INVISIBLE
                    mToolbarCameraTop.visibility = View.INVISIBLE
                    mToolbarCameraBottom.visibility = View.INVISIBLE
                    mToolbarPreview.visibility = View.VISIBLE
                }
            })

            mPhotoPreviewView.scaleType = ImageView.ScaleType.FIT_CENTER
            mPhotoPreviewView.setImageBitmap(bitmap)
            mPhotoPreviewView.startAnimation(animation)
            mPhotoPreviewView.visibility = View.VISIBLE
            mPhotoPreviewView.bringToFront()
            cameraOverlay?.startAnimation(fadeOut)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tooltip's preference key, message and pointer position depend on the side. If the build
     * throws, the exception is ignored and the field keeps its old value.
     */
    fun showTooltip() {
        try {
            tooltip = TooltipHelper.TooltipBuilder(this)
                .setPreferenceKey(
                    if (side === RDCImageSide.FRONT) "settings.deposit.showFrontTooltip" else "settings.deposit.showBackTooltip"
                )
                .setLeftDrawableId(R.drawable.rdc_info)
                .setMessageText(if (side === RDCImageSide.FRONT) getString(R.string.rdc_front_instructions_tooltip_message) else getString(R.string.rdc_back_instructions_tooltip_message))
                .setPointerPosition(if (side === RDCImageSide.FRONT) 0.9f else 0.92f)
                .setAnchor(mButtonInfo)
                .build()
        } catch (e: Exception) {
        }
    }

    /**
     * Makes sure the overlay exists, then shows either the side's instructions or the alignment
     * hint, and sets the title.
     */
    private fun setupCapture(hideInstructions: Boolean) {
        if (cameraOverlay == null) {
            cameraOverlay = CameraOverlay(this)
            cameraOverlay!!.layoutParams = mCameraPreview.layoutParams
            // Created once, with the preview's layout params. Index -1 appends it after the
            // existing children, so it draws above the preview.
            mLayoutView.addView(cameraOverlay, -1)
        }

        var showInstruction = true
        // When the model always shows instructions, the per-side preferences are ignored;
        // otherwise each side's flag defaults to true.
        if (!mDepositModel.isAlwaysShowCameraInstructions) {
            showInstruction = sharedPrefs.getBoolean(if (side === RDCImageSide.FRONT) "settings.deposit.showFrontInstruction" else "settings.deposit.showBackInstruction", true)
        }
        // Instructions are skipped when the caller asks, for example after a rejected preview, or
        // when the side's flag is false.
        if (hideInstructions || !showInstruction) {
            showAlignment()
        } else {
            showInstructions(if (side === RDCImageSide.FRONT) RDCInstructionKind.FRONT else RDCInstructionKind.BACK)
        }
        mTitle.text = resources.getString(if (side === RDCImageSide.FRONT) R.string.rdc_front_label else R.string.rdc_back_label)
    }

    /**
     * Focuses at a touch point, or at a fixed point when there is no event, using the given focus
     * mode. Example with a 1080 x 1920 preview and no event: point (864, 960), which
     * calculateFocusArea turns into Rect(600, 0, 800, 200).
     */
    fun focusAt(motionEvent: MotionEvent?, focusMode: Int) {
        var point: Point
        if (motionEvent != null) {
            point = Point(motionEvent.x.toInt(), motionEvent.y.toInt())
        } else {
            point = Point((mCameraPreview.width * 0.8).toInt(), mCameraPreview.height / 2)
        }
        dismissTooltip()
        val rect = calculateFocusArea(point.x, point.y)
        // alignOnly is true here, so this path never re-enables overlay touch.
        showFocusRect(point, true)
        mCameraPreview.setFocusArea(rect, focusMode)
    }

    /** Focuses the camera on a point of the preview without taking a picture, with the focus marker. */
    fun focusAtPoint(point: Point, alignOnly: Boolean) {
        dismissTooltip()
        showFocusRect(point, alignOnly)
        // Unlike focusAt, this uses focusOn and passes no focus mode.
        mCameraPreview.focusOn(calculateFocusArea(point.x, point.y))
    }

    /**
     * Runs the library's endorsement test with the model's keywords, partial flag, check type and
     * required text. Any exception gives VIP_ENDORSEMENT_TEST_NOT_TESTED. acceptImage calls it on
     * the disk executor.
     */
    fun testRearEndorsement(bmp: Bitmap): IURearEndorsement {
        var endorsementResult = IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED
        try {
            val endorsementKeywords = mDepositModel.endorsementKeywords
            val partialEndorsement = mDepositModel.isPartialEndorsement
            val endorsementCheckType = mDepositModel.endorsementCheckType
            val endorsement = mDepositModel.requiredEndorsement
            endorsementResult = VIPLibrary.testRearEndorsement(bmp, endorsementKeywords, partialEndorsement, endorsementCheckType, endorsement)
            if (mDepositModel.isDebug) {
                Log.d("RDCFramework", String.format("CameraActivity: testRearEndorsement %s", endorsementResult))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return endorsementResult
    }

    /**
     * Forwards the four detected corners and scale factors to the overlay and redraws it; it does
     * nothing before the overlay exists.
     */
    fun updateOverlay(pointTL: Point, pointTR: Point, pointBL: Point, pointBR: Point, tgtScaleFactorX: Float, tgtScaleFactorY: Float) {
        try {
            cameraOverlay?.updateCorners(pointTL, pointTR, pointBL, pointBR, tgtScaleFactorX, tgtScaleFactorY)
            cameraOverlay?.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the current side's images, queues the upload and returns result 1, except in auto
     * mode after the front, where it moves on to the back.
     */
    fun acceptImage() {
        try {
            // The image view lets go of the bitmap before it is recycled; drawing a recycled
            // bitmap throws.
            mPhotoPreviewView.setImageBitmap(null)
            previewBitmap?.let {
                it.recycle()
                previewBitmap = null
                System.gc()
            }
            // Taken before recordResults, because that call clears colorBitmap through
            // clearImages.
            val endorsementBitmap = colorBitmap
            recordResults()
            if (side === RDCImageSide.FRONT) {
                // Uploads run on the disk executor after the activity may already be finishing.
                // They read lastDepositItem at the time they run.
                AppExecutors.getInstance().diskIO.execute {
                    mCameraViewModel.loadDeposit()?.value?.let { state ->
                        NetworkQueue.getInstance().updateDepositItem(state, lastDepositItem!!, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.FRONTIMAGEONLY, null)
                    }
                }
                // In auto mode the same activity continues with the back side, and may show its
                // instructions because skip is false. The return skips setResult and finish.
                if (autoMode) {
                    side = RDCImageSide.BACK
                    autoMode = false
                    restartCapture(false)
                    return
                }
            } else {
                // The endorsement result is written to the model before the upload in the same
                // task. Without a color image or a required endorsement, the back counts as
                // passed.
                AppExecutors.getInstance().diskIO.execute {
                    val bitmap = endorsementBitmap
                    if (bitmap != null && !mDepositModel.requiredEndorsement.isNullOrEmpty()) {
                        mDepositModel.rearEndorsementResult = testRearEndorsement(bitmap)
                    } else {
                        mDepositModel.rearEndorsementResult = IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED
                    }
                    mCameraViewModel.loadDeposit()?.value?.let { state ->
                        NetworkQueue.getInstance().updateDepositItem(state, lastDepositItem!!, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.BACKIMAGEONLY, null)
                    }
                }
            }
            // Result code 1 with a "com.alvetec.deposit.image" intent signals that an image was
            // captured.
            setResult(1, Intent("com.alvetec.deposit.image"))
            // Any exception above is printed and leaves the activity open.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plays the alignment hint: the side's check outline scales and fades in, then fades out.
     */
    private fun showAlignment() {
        // The hint is skipped before the overlay exists, for example when an instruction screen
        // returns before the deposit state has loaded.
        cameraOverlay ?: return
        cameraOverlay?.setCameraMode(2)
        if (!mCameraMode.isChecked) {
            cameraOverlay?.setEnableTouch()
        }
        // Example: a previewRect 1000 px wide with normalized left 0.1 and right 0.9 gives margins
        // 100 and 900, so the scale pivot x is 400.
        val marginLeft = (previewRect.width() * normalizedRect.left).toInt()
        val marginRight = (previewRect.width() * normalizedRect.right).toInt()
        val marginTop = (previewRect.height() * normalizedRect.top).toInt()
        val marginBottom = (previewRect.height() * normalizedRect.bottom).toInt()
        val centerX = (marginRight - marginLeft) / 2.0f
        val centerY = (marginBottom - marginTop) / 2.0f
        val textView: TextView = mLayoutView.findViewById(R.id.textAlign)
        DialogHelper.applyTypeface(textView, mSchema.primaryTypeface)
        if (side === RDCImageSide.FRONT) {
            textView.setText(R.string.rdc_align_fit)
            val checkOverlay: FrameLayout = mLayoutView.findViewById(R.id.checkOverlay)
            val checkView = FrontCheckView(this, false)
            // removeAllViews keeps repeated hints from stacking outlines; each outline is drawn at
            // half opacity.
            checkView.alpha = 0.5f
            checkOverlay.removeAllViews()
            checkOverlay.addView(checkView)
        } else {
            textView.setText(R.string.rdc_sign_align)
            val checkOverlay: FrameLayout = mLayoutView.findViewById(R.id.checkOverlay)
            val checkView = RearCheckView(this)
            checkView.alpha = 0.5f
            checkOverlay.removeAllViews()
            checkOverlay.addView(checkView)
        }
        // Scale 0.6 to 1 and fade-in together over 400 ms. Then, after a 1200 ms delay, a 1400 ms
        // fade-out runs and the layout is set to GONE.
        val set = AnimationSet(true)
        val scale = ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, centerX, centerY)
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        set.addAnimation(scale)
        set.addAnimation(fadeIn)
        set.duration = 400L
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationStart(animation: Animation) {
                mLayoutAlignment.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
                val fadeOut: Animation = AlphaAnimation(1.0f, 0.0f)
                fadeOut.duration = 1400L
                fadeOut.startOffset = 1200L
                fadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }
                    override fun onAnimationStart(animation: Animation) {
                    }
                    override fun onAnimationEnd(animation: Animation) {
                        mLayoutAlignment.visibility = View.GONE
                    }
                })
                mLayoutAlignment.startAnimation(fadeOut)
            }
        })
        mLayoutAlignment.startAnimation(set)
    }

    /**
     * Reprocesses previewBitmap with the slider's gain and shows the new black-and-white image.
     * There is no progress dialog, and each slider move queues its own task.
     */
    private fun adjustBrightness(brightness: Float) {
        val errorList = ArrayList<String>()
        AppExecutors.getInstance().imageProcessing.execute {
            try {
                previewBitmap?.let { bmp ->
                    errorList.clear()
                    // Same rules as processCapturedImages: the back needs a loaded item, and an
                    // exception here is only printed.
                    val registrationInfo = if (side == RDCImageSide.FRONT) null else lastDepositItem!!.checkRect
                    val testData = mVIP.processImage(bmp, registrationInfo, scanRect, brightness)
                    var error: JSONArray? = null
                    if (testData.has("errors")) {
                        error = testData.getJSONArray("errors")
                    }
                    error?.let { array ->
                        val len = array.length()
                        for (i in 0 until len) {
                            errorList.add(array.getString(i))
                        }
                    }
                    // On errors the earlier results are kept, so the block below shows the
                    // previous black-and-white image again.
                    if (errorList.size == 0) {
                        storeResults(testData)
                    }
                    // Only a black-and-white result replaces the preview; a color-only result
                    // leaves the current image.
                    AppExecutors.getInstance().mainThread.execute {
                        if (bwBitmap != null) {
                            try {
                                mPhotoPreviewView.setImageBitmap(bwBitmap)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Maps a point in the preview to the camera's -1000..1000 focus area coordinates
    fun calculateFocusArea(x: Int, y: Int): Rect {
        // Example: a 1080 px wide preview and x = 270 give -500. Before layout, a width of 0 makes
        // the float division give Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
        val poxScaledX = (x.toFloat() / mCameraPreview.width.toFloat() * 2000.0f - 1000.0f).toInt()
        val posScaledY = (y.toFloat() / mCameraPreview.height.toFloat() * 2000.0f - 1000.0f).toInt()
        // The upper clamp is 800 so the 200-unit rect never passes 1000. Example: x at the right
        // edge gives 1000, clamped to 800, for a rect from 800 to 1000.
        val tx = poxScaledX.coerceAtMost(800).coerceAtLeast(-1000)
        val ty = posScaledY.coerceAtMost(800).coerceAtLeast(-1000)
        return Rect(tx, ty, tx + 200, ty + 200)
    }

    /**
     * Drops the references without recycling; recordResults calls it after the bytes are handed to
     * the model.
     */
    fun clearImages() {
        bwBitmap = null
        colorBitmap = null
        colorImageData = null
        bwImageData = null
    }

    /**
     * The field is always set to null, so later calls do nothing until showTooltip builds a new
     * tooltip.
     */
    fun dismissTooltip() {
        tooltip?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        tooltip = null
    }

    /**
     * Dismisses any tooltip still held before the activity is destroyed.
     */
    override fun onDestroy() {
        tooltip?.dismiss()
        super.onDestroy()
    }

    /**
     * onResume does not restart the camera preview; in this file only restartCapture calls
     * startPreview.
     */
    override fun onPause() {
        super.onPause()
        mCameraPreview.stopPreview()
        cameraOverlay?.pause()
    }

    override fun onResume() {
        super.onResume()
        cameraOverlay?.resume()
    }

    /**
     * No result is set here, so the caller gets the default cancelled result.
     */
    override fun onBackPressed() {
        EventManager.logEvent(RDCUserEvents.takePhotosCancel)
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    companion object {
        /**
         * The gain for the first processing pass, equal to the slider position that showPreview
         * restores.
         */
        private const val DEFAULT_GAIN = 0.5f
        private const val SHARED_PREFS_NAME: String = "RDCSettings"

        /**
         * The brightness slider's change: only a move by the user reprocesses the preview with the
         * new gain (CameraSliderListener hands its changes here too).
         */
        @JvmStatic
        fun onSliderValueChanged(activity: CameraActivity, slider: Slider, value: Float, fromUser: Boolean) {
            // Programmatic value changes, such as the reset in showPreview, arrive with fromUser
            // false and are ignored.
            if (fromUser) {
                activity.adjustBrightness(value)
            }
        }
    }
}
