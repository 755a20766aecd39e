package app.contacts

import java.util.Collections

/**
 * The bridge fragments that are started and not yet stopped, each by its handle.
 */
object FragmentRegistry {
    @JvmField
    val handles: MutableSet<Any> = Collections.synchronizedSet(HashSet())
}
