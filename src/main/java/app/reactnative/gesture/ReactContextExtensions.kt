/*
 * Shorthand properties on ReactContext for the JS device event emitter and the UI manager module.
 * UIManager throws when that module is absent.
 */
package app.reactnative.gesture

import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.UIManagerModule

val ReactContext.deviceEventEmitter: DeviceEventManagerModule.RCTDeviceEventEmitter
    get() = this.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)

val ReactContext.UIManager: UIManagerModule
    get() = this.getNativeModule(UIManagerModule::class.java)!!
