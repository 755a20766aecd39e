/*
 * Passes already-converted values through unchanged and rejects every Dynamic input. Its required
 * type is whatever ExpectedType it was constructed with.
 */
package expo.modules.kotlin.types

import com.facebook.react.bridge.Dynamic

import expo.modules.kotlin.exception.UnsupportedClass
import expo.modules.kotlin.jni.ExpectedType

class AnyTypeConverter(isOptional: Boolean, val requiredType: ExpectedType) : DynamicAwareTypeConverters<Any>(isOptional) {
  override fun getCppRequiredTypes(): ExpectedType = requiredType

  override fun convertFromDynamic(value: Dynamic): Any {
    throw UnsupportedClass(Any::class)
  }

  override fun convertFromAny(value: Any): Any = value
}
