/*
 * Reads and sets the Java accessibility flags behind a Kotlin callable, reaching its backing
 * field, getter, setter, method or constructor through the JavaMembers extensions. Both functions
 * test the cases in the same order and take the first match. KMutableProperty comes before
 * KProperty because every mutable property is also a property. Getters and setters come before
 * KFunction because they are functions too. Any other callable throws
 * UnsupportedOperationException.
 */
package app.reflect

import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.isAccessible as reflectIsAccessible

/**
 * Returns false if any underlying Java object of the callable is not accessible.
 */
internal fun isAccessible(c: KCallable<*>): Boolean {
    // A missing Java member yields null, and null == false is false, so only a member that exists
    // and is not accessible makes the result false.
    when (c) {
        is KMutableProperty<*> -> {
            if (c.javaField?.isAccessible == false ||
                c.javaGetter?.isAccessible == false ||
                c.javaSetter?.isAccessible == false) return false
        }

        is KProperty<*> -> {
            if (c.javaField?.isAccessible == false ||
                c.javaGetter?.isAccessible == false) return false
        }
        is KProperty.Getter<*> -> {
            if (c.property.javaField?.isAccessible == false ||
                c.javaMethod?.isAccessible == false) return false
        }
        is KMutableProperty.Setter<*> -> {
            if (c.property.javaField?.isAccessible == false ||
                c.javaMethod?.isAccessible == false) return false
        }
        is KFunction<*> -> {
            if (c.javaMethod?.isAccessible == false ||
                !c.reflectIsAccessible ||
                c.getJavaConstructor()?.isAccessible == false) return false
        }
        else -> { throw UnsupportedOperationException("Unknown callable: $c (${c.javaClass})") }
    }
    return true
}

/**
 * Sets accessible flag for the underlying Java objects.
 */
internal fun setAllAccessible(c: KCallable<*>, value: Boolean) {
    when (c) {
        is KMutableProperty<*> -> {
            c.javaField?.isAccessible = value
            c.javaGetter?.isAccessible = value
            c.javaSetter?.isAccessible = value
        }
        is KProperty<*> -> {
            c.javaField?.isAccessible = value
            c.javaGetter?.isAccessible = value
        }
        is KProperty.Getter<*> -> {
            c.property.javaField?.isAccessible = value
            c.javaMethod?.isAccessible = value
        }
        is KMutableProperty.Setter<*> -> {
            c.property.javaField?.isAccessible = value
            c.javaMethod?.isAccessible = value
        }
        is KFunction<*> -> {
            c.javaMethod?.isAccessible = value
            // Kotlin's own isAccessible flag is set as well, matching the extra check that
            // isAccessible makes for functions.
            c.reflectIsAccessible = value
            c.getJavaConstructor()?.isAccessible = value
        }
        else -> { throw UnsupportedOperationException("Unknown callable: $c (${c.javaClass})") }
    }
}
