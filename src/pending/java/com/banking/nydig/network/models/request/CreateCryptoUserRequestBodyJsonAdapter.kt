package com.banking.nydig.network.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class CreateCryptoUserRequestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCryptoUserRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("termsOfServiceAcceptance",
      "termsOfServiceURL")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "termsOfServiceAcceptance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "termsOfServiceURL")

  @Volatile
  private var constructorRef: Constructor<CreateCryptoUserRequestBody>? = null

  override fun fromJson(reader: JsonReader): CreateCryptoUserRequestBody {
    var termsOfServiceAcceptance: Boolean? = null
    // All bits start set; clearing bit 1 (0xfffffffd) records that termsOfServiceURL was read, so
    // its default is not needed.
    var mask0 = -1
    var termsOfServiceURL: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index -1 means an unknown name; its value is skipped rather than failing the parse.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          val _tmpTermsOfServiceAcceptance = booleanAdapter.fromJson(reader)
          if (_tmpTermsOfServiceAcceptance == null) {
            // An explicit JSON null is rejected because the property is a non-null Boolean.
            throw Util.unexpectedNull("termsOfServiceAcceptance", "termsOfServiceAcceptance",
                reader)
          } else {
            termsOfServiceAcceptance = _tmpTermsOfServiceAcceptance
          }
        }
        1 -> {
          termsOfServiceURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "termsOfServiceURL", "termsOfServiceURL", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Equal only when the URL was present, so the plain constructor can be called with every
    // value.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are non-null, we can invoke the constructor
      // directly.
      return CreateCryptoUserRequestBody(
          termsOfServiceAcceptance = termsOfServiceAcceptance ?: throw Util.missingProperty(
              "termsOfServiceAcceptance", "termsOfServiceAcceptance", reader),
          termsOfServiceURL = termsOfServiceURL as String
      )
    }
    // There's at least one mask bit unset. That means at least one parameter with a
    // default needs to be passed when invoking the synthetic constructor.
    val localConstructor: Constructor<CreateCryptoUserRequestBody> = this.constructorRef ?:
        CreateCryptoUserRequestBody::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        termsOfServiceAcceptance ?: throw Util.missingProperty("termsOfServiceAcceptance",
            "termsOfServiceAcceptance", reader),
        termsOfServiceURL,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateCryptoUserRequestBody?) {
    // Null values are not written; callers wrap the adapter in nullSafe() for that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("termsOfServiceAcceptance")
    booleanAdapter.toJson(writer, value_.termsOfServiceAcceptance)
    writer.name("termsOfServiceURL")
    stringAdapter.toJson(writer, value_.termsOfServiceURL)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateCryptoUserRequestBody").append(')') }
}
