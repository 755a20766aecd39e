package app.contacts

/**
 * QR code reads for the web page: from the camera or from a picked photo.
 */
interface ScanBridgeApi {
    fun scanQRCode()

    fun selectQRCodeFromPhotos()
}
