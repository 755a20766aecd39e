package app.window

import pool.Consumer

/** Registers listeners for multi-window mode changes. */
interface MultiWindowModeOwner {

  fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)

  /**
   * Counterpart to the add method, for a previously registered listener.
   */
  fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)
}
