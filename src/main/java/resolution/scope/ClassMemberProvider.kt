/*
 * Supplies the constructors, the functions with a given name, the property types and the
 * classifier names of a class descriptor from kotlin-reflect's internal descriptor API. Callers
 * ask per class and get collections back, so an empty result is a normal answer rather than an
 * error.
 */
package resolution.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.name.Name

interface ClassMemberProvider {
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>
    fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType>
    fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Answers every query with an empty list, for use where no class members should be found.
     */
    object EmptyClassMemberProvider : ClassMemberProvider {
        override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<ClassConstructorDescriptor>()
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<SimpleFunctionDescriptor>()
        override fun getProperties(classDescriptor: ClassDescriptor) = emptyList<KotlinType>()
        override fun getClassifierNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
    }
}
