/*
 * Declares how Consumer listeners of PictureInPictureModeInfo are added and removed so they hear
 * of picture-in-picture mode changes.
 */
package app.window

import pool.Consumer

/** Similar to [app.window.MultiWindowModeOwner] but for picture-in-picture */
interface PictureInPictureModeOwner {

  fun addOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeInfo>)

  fun removeOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeInfo>)
}
