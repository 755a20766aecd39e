/*
 * Contract for sending a handler's event payload, possibly null, for handler type T.
 */
package app.reactnative.gesture

import com.facebook.react.bridge.WritableMap
import com.swmansion.gesturehandler.core.GestureHandler

interface GestureEventEmitter<T : GestureHandler<T>> {
    fun sendHandlerEvent(handler: T, event: WritableMap?)
}
