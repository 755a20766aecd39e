/*
 * Holds a recorded throwable as six nullable, mutable fields: id, tag, date, clazz, message and
 * content. Equality compares every field, and hashCode mixes the same fields in the same order, so
 * equal records hash alike.
 */
package chucker.model

internal class RecordedThrowable(
        var id: Long?,
        var tag: String?,
        var date: Long?,
        var clazz: String?,
        var message: String?,
        var content: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecordedThrowable) return false
        if (id != other.id) return false
        if (tag != other.tag) return false
        if (date != other.date) return false
        if (clazz != other.clazz) return false
        if (message != other.message) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so a record with every field null hashes to 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (clazz?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecordedThrowable(id=$id, tag=$tag, date=$date, clazz=$clazz, message=$message, content=$content)"
    }
}
