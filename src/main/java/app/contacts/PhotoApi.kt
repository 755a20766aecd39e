package app.contacts

/**
 * Photos for the web page, scaled to the width and height it asks for: taken with the camera or
 * picked from the gallery.
 */
interface PhotoApi {
    fun takePhoto(quality: Int, resolution: Int)

    fun selectFromPhotos(quality: Int, resolution: Int)
}
