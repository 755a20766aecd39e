package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class CardMembershipJsonAdapter(moshi: Moshi) : JsonAdapter<CardMembership>() {
    /**
     * Option indexes follow this order, so selectName returns 0 for walletCode and 1 for
     * cardInWallet.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("walletCode", "cardInWallet")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "walletCode")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "cardInWallet")

    override fun fromJson(reader: JsonReader): CardMembership {
        reader.beginObject()
        var walletCode: String? = null
        var cardInWallet: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the payload
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected at once rather than left to the
                // missing-property check after the loop.
                0 -> walletCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("walletCode", "walletCode", reader)
                1 -> cardInWallet = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardInWallet", "cardInWallet", reader)
            }
        }
        reader.endObject()
        // A key that never appeared is still null here and raises a missing-property error naming
        // it.
        return CardMembership(
                walletCode = walletCode ?: throw Util.missingProperty("walletCode", "walletCode", reader),
                cardInWallet = cardInWallet ?: throw Util.missingProperty("cardInWallet", "cardInWallet", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardMembership?) {
        if (value_ == null) {
            // This adapter does not write null itself; callers that need null must wrap it with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("walletCode")
        stringAdapter.toJson(writer, value_.walletCode)
        writer.name("cardInWallet")
        booleanAdapter.toJson(writer, value_.cardInWallet)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity only sizes the builder, and the text still fits if it is exceeded.
        return StringBuilder(36)
                .append("GeneratedJsonAdapter(")
                .append("CardMembership")
                .append(')')
                .toString()
    }
}
