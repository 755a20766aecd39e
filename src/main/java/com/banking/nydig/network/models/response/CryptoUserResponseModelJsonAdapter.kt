/*
 * Converts CryptoUserResponseModel to and from a JSON object through Moshi. Every field is
 * optional, so fromJson never throws for a missing or null key. A field absent from the input
 * simply stays null, while unknown keys are skipped. toJson writes all nine keys in a fixed order,
 * using the JSON spellings "institutionUserId" and "institutionId" for the properties spelled with
 * "ID".
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CryptoUserResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CryptoUserResponseModel>() {
  /**
   * The indexes here drive the when branches in fromJson: 1 and 2 fill institutionUserID and
   * institutionID from their "Id"-spelled keys. Changing the order requires renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionUserId",
      "institutionId", "legalName", "preferredName", "address", "accounts", "email", "phone")

  /**
   * This one adapter serves all seven string fields, not only id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
      emptySet(), "address")

  /**
   * Reads and writes the accounts array, passing each element through Moshi's adapter for Account.
   */
  private val nullableListOfAccountAdapter: JsonAdapter<List<Account>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Account::class.java), emptySet(),
      "accounts")

  /**
   * Because no value is ever checked, {} and an object whose values are all null both produce a
   * model with every field null. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): CryptoUserResponseModel {
    var id: String? = null
    var institutionUserID: String? = null
    var institutionID: String? = null
    var legalName: String? = null
    var preferredName: String? = null
    var address: Address? = null
    var accounts: List<Account>? = null
    var email: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and an absent key both leave the field null.
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> institutionUserID = nullableStringAdapter.fromJson(reader)
        2 -> institutionID = nullableStringAdapter.fromJson(reader)
        3 -> legalName = nullableStringAdapter.fromJson(reader)
        4 -> preferredName = nullableStringAdapter.fromJson(reader)
        5 -> address = nullableAddressAdapter.fromJson(reader)
        6 -> accounts = nullableListOfAccountAdapter.fromJson(reader)
        7 -> email = nullableStringAdapter.fromJson(reader)
        8 -> phone = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping only the name would leave the value as the next token and break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Unlike the transaction adapters, nothing is validated here, so callers must handle any null
    // field.
    return CryptoUserResponseModel(
        id = id,
        institutionUserID = institutionUserID,
        institutionID = institutionID,
        legalName = legalName,
        preferredName = preferredName,
        address = address,
        accounts = accounts,
        email = email,
        phone = phone
    )
  }

  /**
   * A null model throws, but null fields inside a non-null model are passed to the writer as they
   * are.
   */
  override fun toJson(writer: JsonWriter, value_: CryptoUserResponseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("institutionUserId")
    // The property institutionUserID is written under the key "institutionUserId" so that fromJson
    // can read it back.
    nullableStringAdapter.toJson(writer, value_.institutionUserID)
    writer.name("institutionId")
    nullableStringAdapter.toJson(writer, value_.institutionID)
    writer.name("legalName")
    nullableStringAdapter.toJson(writer, value_.legalName)
    writer.name("preferredName")
    nullableStringAdapter.toJson(writer, value_.preferredName)
    writer.name("address")
    nullableAddressAdapter.toJson(writer, value_.address)
    writer.name("accounts")
    nullableListOfAccountAdapter.toJson(writer, value_.accounts)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }

  /**
   * The capacity 45 equals 21 + 23 + 1, the lengths of the appended pieces.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CryptoUserResponseModel").append(')')
    }
}
