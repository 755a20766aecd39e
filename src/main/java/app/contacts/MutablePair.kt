/*
 * A pair whose two nullable values can be reassigned, equal to another pair only when both values
 * match in order.
 */
package app.contacts

// Mutable pair of two values
data class MutablePair(var first: Any? = null, var second: Any? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MutablePair) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        // A null value counts as 0; a first hash of 2 and a second hash of 5 give 2*31+5 = 67.
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(StringTableAlt.b(1, ""))
        sb.append(first)
        sb.append(StringTableAlt.b(-69, ""))
        sb.append(second)
        sb.append(')')
        return sb.toString()
    }
}
