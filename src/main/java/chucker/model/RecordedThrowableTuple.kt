/*
 * Holds the same nullable fields as RecordedThrowable except content, with equality and hashing
 * over those five fields. Because equals checks the exact class, a tuple never equals a
 * RecordedThrowable with matching values.
 */
package chucker.model

internal class RecordedThrowableTuple(
        var id: Long?,
        var tag: String?,
        var date: Long?,
        var clazz: String?,
        var message: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordedThrowableTuple) return false
        if (id != other.id) return false
        if (tag != other.tag) return false
        if (date != other.date) return false
        if (clazz != other.clazz) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31, and a null field contributes
        // 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (clazz?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecordedThrowableTuple(id=$id, tag=$tag, date=$date, clazz=$clazz, message=$message)"
    }
}
