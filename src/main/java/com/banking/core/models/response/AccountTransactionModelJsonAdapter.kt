/*
 * Converts AccountTransactionModel to and from JSON with Moshi. fromJson reads the keys in any
 * order into local holders, matching each name by its position in the options table. It then
 * builds the model and throws if a required field never appeared. toJson writes all eighteen names
 * in one fixed order. The delegate adapters are fixed at construction and used by both directions,
 * while each call keeps its working values in locals.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only in the constructor, to look up the six delegate adapters.
 */
class AccountTransactionModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountTransactionModel>() {

  /**
   * Each name's position here is the number selectName returns, so this list must match the when
   * branches in fromJson; inserting a name before "pending" would shift it away from 11 and send
   * its value to the wrong variable.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("acctId", "amount",
      "amountToPrincipal", "amountToInterest", "unappliedFundsBalance", "checkImageIdentifier",
      "checkNumber", "creditTransaction", "depositSlipIdentifier", "description",
      "displayDescription", "pending", "transactionDate", "transactionType", "ledgerBalance",
      "merchantImageRef","cleanDescription","categoryName")

  /**
   * Reused for both required String fields, acctId and transactionDate, even though it is labelled
   * with acctId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "acctId")

  /**
   * Built from the primitive double class and used only for amount, where a JSON null is not
   * accepted.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "amount")

  /**
   * The boxed javaObjectType lets a JSON null come back as null instead of failing, for the four
   * optional numeric fields.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "amountToPrincipal")

  /**
   * Shared by all eight optional String fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "checkImageIdentifier")

  /**
   * Used for both required flags, creditTransaction and pending.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "creditTransaction")

  /**
   * Uses whatever adapter the Moshi instance provides for TransactionType, for the single required
   * transactionType field.
   */
  private val transactionTypeAdapter: JsonAdapter<TransactionType> =
      moshi.adapter<TransactionType>(TransactionType::class.java, emptySet(), "transactionType")

  /**
   * Unknown keys are skipped, a JSON null on a required key throws at once through unexpectedNull,
   * and a required key that never appears throws through missingProperty when the model is built.
   */
  override fun fromJson(reader: JsonReader): AccountTransactionModel {
    // Null here means the key has not been read yet; if a key repeats, the later value overwrites
    // the earlier one.
    var acctId: String? = null
    var amount: Double? = null
    var amountToPrincipal: Double? = null
    var amountToInterest: Double? = null
    var unappliedFundsBalance: Double? = null
    var checkImageIdentifier: String? = null
    var checkNumber: String? = null
    var creditTransaction: Boolean? = null
    var depositSlipIdentifier: String? = null
    var description: String? = null
    var displayDescription: String? = null
    var pending: Boolean? = null
    var transactionDate: String? = null
    var transactionType: TransactionType? = null
    var ledgerBalance: Double? = null
    var merchantImageRef: String? = null
    var cleanDescription:String? = null
    var categoryName:String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index for a known name, or -1 without consuming an unknown
      // one.
      when (reader.selectName(options)) {
        // For a required field, a null result from the adapter becomes an exception naming the
        // field rather than a stored null.
        0 -> acctId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acctId", "acctId", reader)
        1 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        // Optional fields keep whatever the adapter returns, null included.
        2 -> amountToPrincipal = nullableDoubleAdapter.fromJson(reader)
        3 -> amountToInterest = nullableDoubleAdapter.fromJson(reader)
        4 -> unappliedFundsBalance = nullableDoubleAdapter.fromJson(reader)
        5 -> checkImageIdentifier = nullableStringAdapter.fromJson(reader)
        6 -> checkNumber = nullableStringAdapter.fromJson(reader)
        7 -> creditTransaction = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditTransaction", "creditTransaction", reader)
        8 -> depositSlipIdentifier = nullableStringAdapter.fromJson(reader)
        9 -> description = nullableStringAdapter.fromJson(reader)
        10 -> displayDescription = nullableStringAdapter.fromJson(reader)
        11 -> pending = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pending", "pending", reader)
        12 -> transactionDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionDate", "transactionDate", reader)
        13 -> transactionType = transactionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionType", "transactionType", reader)
        14 -> ledgerBalance = nullableDoubleAdapter.fromJson(reader)
        15 -> merchantImageRef = nullableStringAdapter.fromJson(reader)
        16 -> cleanDescription = nullableStringAdapter.fromJson(reader)
        17 -> categoryName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value in the stream, so skipValue discards it, including any
          // nested object or array, before the next hasNext.
          reader.skipValue()
        }
      }
    }
    // Must follow the loop so that the reader is positioned past this object for any caller that
    // reads further.
    reader.endObject()

    // Arguments are checked in order, so for {"acctId":"A1","amount":12.5,"pending":false} the
    // first failure reported is the missing creditTransaction, even though transactionDate and
    // transactionType are also absent.
    return AccountTransactionModel(
       acctId = acctId ?: throw Util.missingProperty("acctId", "acctId", reader),
       amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
       amountToPrincipal = amountToPrincipal,
       amountToInterest = amountToInterest,
       unappliedFundsBalance = unappliedFundsBalance,
       checkImageIdentifier = checkImageIdentifier,
       checkNumber = checkNumber,
       creditTransaction = creditTransaction ?: throw Util.missingProperty("creditTransaction", "creditTransaction", reader),
       depositSlipIdentifier = depositSlipIdentifier,
       description = description,
       displayDescription = displayDescription,
       pending = pending ?: throw Util.missingProperty("pending", "pending", reader),
       transactionDate = transactionDate ?: throw Util.missingProperty("transactionDate", "transactionDate", reader),
       transactionType = transactionType ?: throw Util.missingProperty("transactionType", "transactionType", reader),
       ledgerBalance = ledgerBalance,
       merchantImageRef = merchantImageRef,
       cleanDescription = cleanDescription,
       categoryName = categoryName
    )
  }

  /**
   * Writes the property names in the same order as the options table; null optional values go
   * through the nullable adapters, so how they appear depends on the writer's null handling.
   */
  override fun toJson(writer: JsonWriter, value: AccountTransactionModel?) {
    if (value == null) {
      // A caller that may pass null must wrap this adapter with nullSafe, which writes the null
      // before this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("acctId")
    stringAdapter.toJson(writer, value.acctId)
    writer.name("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.name("amountToPrincipal")
    nullableDoubleAdapter.toJson(writer, value.amountToPrincipal)
    writer.name("amountToInterest")
    nullableDoubleAdapter.toJson(writer, value.amountToInterest)
    writer.name("unappliedFundsBalance")
    nullableDoubleAdapter.toJson(writer, value.unappliedFundsBalance)
    writer.name("checkImageIdentifier")
    nullableStringAdapter.toJson(writer, value.checkImageIdentifier)
    writer.name("checkNumber")
    nullableStringAdapter.toJson(writer, value.checkNumber)
    writer.name("creditTransaction")
    booleanAdapter.toJson(writer, value.creditTransaction)
    writer.name("depositSlipIdentifier")
    nullableStringAdapter.toJson(writer, value.depositSlipIdentifier)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("displayDescription")
    nullableStringAdapter.toJson(writer, value.displayDescription)
    writer.name("pending")
    booleanAdapter.toJson(writer, value.pending)
    writer.name("transactionDate")
    stringAdapter.toJson(writer, value.transactionDate)
    writer.name("transactionType")
    transactionTypeAdapter.toJson(writer, value.transactionType)
    writer.name("ledgerBalance")
    nullableDoubleAdapter.toJson(writer, value.ledgerBalance)
    writer.name("merchantImageRef")
    nullableStringAdapter.toJson(writer, value.merchantImageRef)
    writer.name("cleanDescription")
    nullableStringAdapter.toJson(writer, value.cleanDescription)
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value.categoryName)
    writer.endObject()
  }

  /**
   * The capacity 45 equals the result's length: 21 characters for the prefix, 23 for the model
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AccountTransactionModel").append(')') }
}
