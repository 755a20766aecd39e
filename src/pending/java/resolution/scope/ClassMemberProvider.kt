package resolution.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.types.d0_2
import names.Name

interface ClassMemberProvider {
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>
    /**
     * Only the function lookup is keyed by name; the other queries take just the class.
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<r0_2>
    fun getProperties(classDescriptor: ClassDescriptor): Collection<d0_2>
    fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Every lookup returns an empty list regardless of arguments, so this can stand in wherever a
     * class should contribute no members.
     */
    object EmptyClassMemberProvider : ClassMemberProvider {
        override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<c_2>()
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<r0_2>()
        override fun getProperties(classDescriptor: ClassDescriptor) = emptyList<d0_2>()
        override fun getClassifierNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
    }
}
