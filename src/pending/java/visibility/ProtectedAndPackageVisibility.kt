package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.d1_2
import kotlin.reflect.jvm.internal.impl.descriptors.e1_2

object ProtectedAndPackageVisibility : e1_2("protected_and_package", true) {
    override fun a(visibility: e1_2): Int? {
        return when {
            // Unlike PackageVisibility this uses ==, not ===, for the equal case.
            this == visibility -> 0
            // A null result marks the two visibilities as not comparable.
            visibility === d1_2.b_2.c -> null
            d1_2.a.b(visibility) -> 1
            else -> -1
        }
    }

    override fun b(): String = "protected/*protected and package*/"

    override fun d(): e1_2 = d1_2.g_2.c
}
