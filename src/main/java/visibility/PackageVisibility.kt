package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            // This is an identity check, so only this object compares as equal.
            this === visibility -> 0
            Visibilities.INSTANCE.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun getInternalDisplayName(): String = "public/*package*/"

    /**
     * The effective visibility is the one Visibilities.Protected.
     */
    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
