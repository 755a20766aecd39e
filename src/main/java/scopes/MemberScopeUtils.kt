/*
 * Provides helpers for member scopes. One merges two collections into an insertion-ordered set
 * without duplicates, and the other keeps only non-null, non-empty scopes.
 */
package scopes

import kotlin.reflect.jvm.internal.impl.utils.SmartList as ItemList
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

internal fun <T> Collection<T>?.mergeCollections(collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) return this
    if (this == null) return collection
    // A LinkedHashSet receiver is changed in place. Any other receiver is copied, so the list [a,
    // b] merged with [b, c] gives a new set [a, b, c].
    if (this is LinkedHashSet<T>) {
        addAll(collection)
        return this
    }
    val mergedSet = LinkedHashSet<T>(this)
    mergedSet.addAll(collection)
    return mergedSet
}

internal fun Iterable<MemberScope?>.filterRealScopes(): ItemList<MemberScope> {
    val realScopes = ItemList<kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope>()
    // Skips nulls and the MemberScope.Empty instance, compared by identity.
    for (scope in this) if (scope != null && scope !== MemberScope.Empty.INSTANCE) realScopes.add(scope)
    return realScopes
}
