package chucker.model

import com.google.gson.annotations.SerializedName

internal class HttpHeader(
        @field:SerializedName("name")
        val name: String,
        @field:SerializedName("value")
        val value: String
) {

    /**
     * Names compare case-sensitively. Hashing uses the same two fields, so equal headers hash
     * equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpHeader) return false
        if (name != other.name) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "HttpHeader(name=$name, value=$value)"
    }
}
