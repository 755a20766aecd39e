/*
 * Defines a protected-and-package visibility that normalizes to protected. Compared with itself it
 * returns 0, with internal it returns null (incomparable), with private it returns 1, and with
 * anything else it returns -1.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this == visibility -> 0
            // The internal check runs before the private check, so internal never falls through to
            // -1.
            visibility === Visibilities.Internal.INSTANCE -> null
            Visibilities.INSTANCE.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
