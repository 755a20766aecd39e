/*
 * Holds a picture-in-picture flag and a Configuration that stays null unless the internal
 * two-argument constructor or a caller assigns it.
 */
package app.window

import android.content.res.Configuration

/** Similar to [app.window.MultiWindowModeInfo] but for picture-in-picture */
class PictureInPictureModeInfo(val isInPictureInPictureMode: Boolean) {

  var configuration: Configuration? = null

  internal constructor(
    isInPictureInPictureMode: Boolean,
    newConfig: Configuration
  ) : this(isInPictureInPictureMode) {
    this.configuration = newConfig
  }
}
