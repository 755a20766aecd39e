/*
 * Mutable builder for JsPropertyDefinition; name must be set before build, or the lateinit read
 * throws.
 */
package jsbridge

import expo.modules.kotlin.functions.SyncFunctionComponent

class PropertyBuilder {
  lateinit var name: String
  var getter: SyncFunctionComponent? = null
  var setter: SyncFunctionComponent? = null

  fun build(): JsPropertyDefinition = JsPropertyDefinition(name, getter, setter)
}
