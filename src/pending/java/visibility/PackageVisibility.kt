package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.d1_2
import kotlin.reflect.jvm.internal.impl.descriptors.e1_2

object PackageVisibility : e1_2("package", false) {
    override fun a(visibility: e1_2): Int? {
        return when {
            // Identity gives 0, meaning equal; -1 means this visibility is weaker than the
            // argument.
            this === visibility -> 0
            d1_2.a.b(visibility) -> 1
            else -> -1
        }
    }

    override fun b(): String = "public/*package*/"

    /**
     * The effective visibility is the one held at d1_2.g_2.c.
     */
    override fun d(): e1_2 = d1_2.g_2.c
}
