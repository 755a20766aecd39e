/*
 * Passes any value through as is and reports the ExpectedType given at construction. Converting
 * from a Dynamic always throws UnsupportedClass.
 */
package expo.modules.kotlin.types

import com.facebook.react.bridge.Dynamic

import expo.modules.kotlin.exception.UnsupportedClass
import expo.modules.kotlin.jni.ExpectedType

class ObjectTypeConverter(isOptional: Boolean, val requiredType: ExpectedType) : DynamicAwareTypeConverters<Any>(isOptional) {
  override fun getCppRequiredTypes(): ExpectedType = requiredType

  override fun convertFromDynamic(value: Dynamic): Any {
    throw UnsupportedClass(Any::class)
  }

  override fun convertFromAny(value: Any): Any = value
}
