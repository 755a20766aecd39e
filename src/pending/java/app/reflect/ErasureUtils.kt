package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.d_2

/**
 * Returns the [KClass] this classifier is erased to on the JVM.
 *
 * @throws KotlinReflectionInternalError if this classifier is neither a class nor a type parameter
 */
internal fun KClassifier.classifierErasure(): KClass<*> =
    when (this) {
        is KClass<*> -> this
        is KTypeParameter -> {
            // Prefer the first upper bound whose classifier is a class, not an interface or annotation.
            val upperBound = upperBounds
                .firstOrNull {
                    // Casts to KTypeImpl, throwing ClassCastException for bounds of another KType
                    // implementation; bounds without a d_2 descriptor are skipped.
                    val classDescriptor = (it as KTypeImpl).o().H0().c() as? d_2
                    classDescriptor != null && classDescriptor.f() != ClassKind.INTERFACE && classDescriptor.f() != ClassKind.ANNOTATION_CLASS
                }
                ?: upperBounds.d0()
            // A bound that is a type parameter is erased recursively; a null bound erases to Any.
            // Example: <T : Number> erases to Number.
            upperBound?.typeErasure()
                ?: Any::class
        }
        else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
    }

/**
 * Returns the [KClass] this type is erased to on the JVM.
 *
 * @throws KotlinReflectionInternalError if this type has no classifier
 */
internal fun KType.typeErasure(): KClass<*> =
    when (val classifier = this.classifier) {
        // A type with no classifier cannot be erased.
        null -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
        else -> classifier.classifierErasure()
    }
