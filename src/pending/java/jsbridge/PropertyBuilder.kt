package jsbridge

import expo.modules.kotlin.functions.i_2

class PropertyBuilder {
  lateinit var name: String
  var getter: i_2? = null
  var setter: i_2? = null

  /**
   * Throws if name was never assigned, because the field is lateinit.
   */
  fun build(): JsPropertyDefinition = JsPropertyDefinition(name, getter, setter)
}
