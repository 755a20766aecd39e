/*
 * Holds a multi-window mode flag and a Configuration that stays null unless the two-argument
 * constructor or a caller sets it.
 */
package app.window

import android.content.res.Configuration

class MultiWindowModeInfo(val isInMultiWindowMode: Boolean) {

  var configuration: Configuration? = null

  constructor(
    isInMultiWindowMode: Boolean,
    newConfig: Configuration
  ) : this(isInMultiWindowMode) {
    this.configuration = newConfig
  }
}
