package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class SubscriptionModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionModel>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so order must
   * match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdDateTime",
      "eventTypeId", "fiCustomerId", "fiId", "fulfillment", "id", "status", "subscriptionActions",
      "subscriptionEventConditions", "updateDateTime")

  /**
   * Shared by createdDateTime and updateDateTime; the name argument only labels errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "createdDateTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventTypeId")

  private val nullableFulfillmentAdapter: JsonAdapter<SubscriptionModel.Fulfillment?> =
      moshi.adapter(SubscriptionModel.Fulfillment::class.java, emptySet(), "fulfillment")

  private val nullableListOfSubscriptionActionAdapter:
      JsonAdapter<List<SubscriptionModel.SubscriptionAction>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
          SubscriptionModel.SubscriptionAction::class.java), emptySet(), "subscriptionActions")

  private val nullableListOfSubscriptionEventConditionAdapter:
      JsonAdapter<List<SubscriptionModel.SubscriptionEventCondition>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
          SubscriptionModel.SubscriptionEventCondition::class.java), emptySet(),
          "subscriptionEventConditions")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SubscriptionModel").append(')') }

  /**
   * Fields start as null so a missing key and an explicit null can be told apart for required
   * fields.
   */
  override fun fromJson(reader: JsonReader): SubscriptionModel {
    var createdDateTime: String? = null
    var eventTypeId: String? = null
    var fiCustomerId: String? = null
    var fiId: String? = null
    var fulfillment: SubscriptionModel.Fulfillment? = null
    var id: String? = null
    var status: String? = null
    var subscriptionActions: List<SubscriptionModel.SubscriptionAction>? = null
    var subscriptionEventConditions: List<SubscriptionModel.SubscriptionEventCondition>? = null
    var updateDateTime: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> createdDateTime = nullableStringAdapter.fromJson(reader)
        // An explicit null for a required field fails at once with unexpectedNull, before the rest
        // of the object is read.
        1 -> eventTypeId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("eventTypeId", "eventTypeId", reader)
        2 -> fiCustomerId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("fiCustomerId", "fiCustomerId", reader)
        3 -> fiId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("fiId", "fiId", reader)
        4 -> fulfillment = nullableFulfillmentAdapter.fromJson(reader)
        5 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        6 -> status = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)
        7 -> subscriptionActions = nullableListOfSubscriptionActionAdapter.fromJson(reader)
        8 -> subscriptionEventConditions =
            nullableListOfSubscriptionEventConditionAdapter.fromJson(reader)
        9 -> updateDateTime = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so extra server fields never break parsing and are not kept.
          reader.skipValue()
        }
      }
    }
    // Required fields absent from the object are only detected here, after the whole object has
    // been consumed.
    reader.endObject()
    return SubscriptionModel(
        createdDateTime = createdDateTime,
        eventTypeId = eventTypeId ?: throw Util.missingProperty("eventTypeId", "eventTypeId",
            reader),
        fiCustomerId = fiCustomerId ?: throw Util.missingProperty("fiCustomerId", "fiCustomerId",
            reader),
        fiId = fiId ?: throw Util.missingProperty("fiId", "fiId", reader),
        fulfillment = fulfillment,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        subscriptionActions = subscriptionActions,
        subscriptionEventConditions = subscriptionEventConditions,
        updateDateTime = updateDateTime
    )
  }

  /**
   * Null values are rejected; callers wanting null support wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SubscriptionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is always written, including nulls, which JsonWriter may omit unless
    // serializeNulls is set.
    writer.name("createdDateTime")
    nullableStringAdapter.toJson(writer, value_.createdDateTime)
    writer.name("eventTypeId")
    stringAdapter.toJson(writer, value_.eventTypeId)
    writer.name("fiCustomerId")
    stringAdapter.toJson(writer, value_.fiCustomerId)
    writer.name("fiId")
    stringAdapter.toJson(writer, value_.fiId)
    writer.name("fulfillment")
    nullableFulfillmentAdapter.toJson(writer, value_.fulfillment)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("subscriptionActions")
    nullableListOfSubscriptionActionAdapter.toJson(writer, value_.subscriptionActions)
    writer.name("subscriptionEventConditions")
    nullableListOfSubscriptionEventConditionAdapter.toJson(writer,
        value_.subscriptionEventConditions)
    writer.name("updateDateTime")
    nullableStringAdapter.toJson(writer, value_.updateDateTime)
    writer.endObject()
  }
}
