/*
 * Holds a MediaType that defaults to Common.ANY. Outside this module, instances come only from the
 * Builder, whose build copies the chosen type into a new holder.
 */
package net.calredor

import media.MediaTypes.Common
import media.MediaTypes.MediaType

class MediaTypeHolder internal constructor() {
    var mediaType: MediaType = Common.ANY

    class Builder {
        private var mediaType: MediaType = Common.ANY

        fun setMediaType(mediaType: MediaType): Builder {
            this.mediaType = mediaType
            return this
        }


        fun build(): MediaTypeHolder {
            val mediaTypeHolder = MediaTypeHolder()
            mediaTypeHolder.mediaType = mediaType
            return mediaTypeHolder
        }
    }
}
