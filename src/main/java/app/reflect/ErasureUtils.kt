package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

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
                    // Bounds whose classifier is not a class are skipped; annotations are
                    // interfaces on the JVM.
                    val boundClass = it.classifier as? KClass<*>
                    boundClass != null && !boundClass.java.isInterface
                }
                ?: upperBounds.firstOrNull()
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
