/*
 * Describes one named JavaScript property through optional getter and setter functions. register
 * wraps them as JNI function bodies and registers the property on a module object, typed by the
 * setter's first required type.
 */
package jsbridge

import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.jni.CppType
import expo.modules.kotlin.jni.ExpectedType
import expo.modules.kotlin.jni.JNIFunctionBody
import expo.modules.kotlin.jni.JavaScriptModuleObject

class JsPropertyDefinition(
  val name: String,
  private val getter: SyncFunctionComponent?,
  private val setter: SyncFunctionComponent?
) {
  fun register(jsObject: JavaScriptModuleObject) {
    val getter: JNIFunctionBody? =
      getter?.let { function -> JNIFunctionBody { function.call(emptyArray<Any?>()) } }
    val setter: JNIFunctionBody? = setter?.let { function ->
      JNIFunctionBody {
        function.call(it)
        // The setter's result is discarded; this body always returns null to the JNI side.
        return@JNIFunctionBody null
      }
    }

    // Get the first param of the setter
    val setterType = this.setter?.getCppRequiredTypes()?.firstOrNull() ?: ExpectedType(CppType.NONE)

    jsObject.registerProperty(name, setterType, getter, setter)
  }
}
