package com.alvetec.rdcframework.utility

import android.content.Context
import android.content.Intent

/**
 * Reports what the user does in the deposit screens. Each event is sent to the host app as a
 * "com.alvetec.deposit.UserEvent" broadcast, limited to the app's own package, with the event's name
 * in the "event" extra. Nothing is sent before attach() has supplied a context.
 */
object EventManager {

    const val ACTION_USER_EVENT = "com.alvetec.deposit.UserEvent"
    const val EXTRA_EVENT = "event"

    enum class RDCUserEvents {
        addItem,
        deleteItem,
        selectAccount,
        takePhotos,
        takePhotosFront,
        takePhotosBack,
        takePhotosAccept,
        takePhotosDelete,
        takePhotosCancel,
        setCameraFlashAuto,
        setCameraFlashOn,
        setCameraFlashOff,
        setCameraModeAutomatic,
        setCameraModeManual,
        setFrontInstructionDoNotShowOn,
        setFrontInstructionDoNotShowOff,
        setBackInstructionDoNotShowOn,
        setBackInstructionDoNotShowOff,
        viewCameraInstructionFront,
        viewCameraInstructionBack,
        viewCameraPreview,
        viewItemErrors,
        submitDeposit,
        submitDepositCancel,
        viewHistory,
        viewHistoryItem,
        deleteHistoryItem,
        deleteUndoHistoryItem,
        viewTerms,
        viewTermsAccept,
        viewTermsDecline
    }

    @Volatile
    private var context: Context? = null

    /** Keeps the application context that the broadcasts are sent from. */
    @JvmStatic
    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun logEvent(event: RDCUserEvents) {
        val context = context ?: return
        val intent = Intent(ACTION_USER_EVENT).setPackage(context.packageName)
        intent.putExtra(EXTRA_EVENT, event.name)
        context.sendBroadcast(intent)
    }
}
