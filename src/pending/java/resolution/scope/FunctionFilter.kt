package resolution.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2

/**
 * Returning false excludes the function.
 */
interface FunctionFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: r0_2): Boolean

    object AcceptAllFilter : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: r0_2) = true
    }

    // Rejects functions that carry the exclusion annotation.
    object AnnotationExclusionFilter : FunctionFilter {
        /**
         * Only the function's own annotations are checked. The class descriptor is ignored.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: r0_2) =
            !functionDescriptor.annotations.Q(ExclusionAnnotation.annotationName())
    }
}
