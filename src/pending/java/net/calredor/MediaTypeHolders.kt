package net.calredor

import media.MediaTypes.MediaType

/**
 * Utils for [MediaTypeHolder] creation.
 *
 */
object MediaTypeHolders {
    /**
     * Create a [MediaTypeHolder] from an [MediaType].
     *
     * @param mediaType MediaType in [media.MediaTypes.MediaType] format.
     * @return MediaTypeHolder instance.
     */
    @JvmStatic
    fun of(mediaType: MediaType): MediaTypeHolder {
        // Each call returns a new holder, and its mediaType stays a mutable var.
        return MediaTypeHolder.Builder()
            .setMediaType(mediaType)
            .build()
    }
}
