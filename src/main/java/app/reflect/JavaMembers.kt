package app.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.javaType as stdlibJavaType
import kotlin.reflect.jvm.javaConstructor as reflectJavaConstructor
import kotlin.reflect.jvm.javaField as reflectJavaField
import kotlin.reflect.jvm.javaMethod as reflectJavaMethod
import kotlin.reflect.jvm.javaType as reflectJavaType

/**
 * Returns the [java.lang.reflect.Constructor] instance for this constructor or `null` if this constructor
 * cannot be represented by a Java constructor.
 */
internal fun <T> KFunction<T>.getJavaConstructor(): Constructor<T>? = this.reflectJavaConstructor

/**
 * Returns the [java.lang.reflect.Field] instance for this property or `null` if this property
 * cannot be represented by such a field.
 */
internal val KProperty<*>.javaField: Field? get() = this.reflectJavaField

/**
 * Returns the [java.lang.reflect.Method] instance for this getter or `null` if this property
 * cannot be represented by such a getter.
 */
internal val KProperty<*>.javaGetter: Method? get() = this.getter.javaMethod

/**
 * Returns the [java.lang.reflect.Method] instance for this function or `null` if this function
 * cannot be represented by such a method.
 */
internal val KFunction<*>.javaMethod: Method? get() = this.reflectJavaMethod

/**
 * Returns the [java.lang.reflect.Method] instance for this setter or `null` if this property
 * cannot be represented by such a setter.
 */
internal val KMutableProperty<*>.javaSetter: Method? get() = this.setter.javaMethod

/**
 * Returns the [java.lang.reflect.Type] instance for this type.
 */
@OptIn(ExperimentalStdlibApi::class)
internal val KType.javaType: Type
    get() {
        val javaType: Type? = this.reflectJavaType
        // When no Java type is given, the value is built from this Kotlin type instead, so this
        // getter never returns null.
        if (javaType != null)
            return javaType

        // Fall back to computing the Java type from the Kotlin type.
        return this.stdlibJavaType
    }
