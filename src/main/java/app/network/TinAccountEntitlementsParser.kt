/*
 * Turns the tin account entitlements response into a TINAccountEntitlementsDataContainer, stores
 * it in AppSession and copies its list onto any tin accounts held there. The JSON is read as a
 * loose Gson tree rather than mapped to a class, and four nested string values are pulled from
 * each entry. An entry missing any of them is dropped and shows up only in a warning log.
 * TinAccountsParser performs the reverse copy, so the entitlements end up on the accounts
 * whichever of the two responses arrives last.
 */
package app.network

import app.data.AppSession
import app.http.HttpResponse
import logging.Logger
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlement
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Parses the Json tin account entitlements response.
 */
class TinAccountEntitlementsParser : ErrorResponseHandler() {

    override fun parseData(response: HttpResponse): BaseDataContainer {
        val entitlements = toEntitlementsContainer(response.body)

        val session = AppSession.getInstance()
        session.tinAccountEntitlements = entitlements
        session.getTinAccounts()?.entitlements = entitlements.entitlements

        return entitlements
    }

    /**
     * Creates a list of [TINAccountEntitlement] from the given response body bytes containing tin entitlements JSON.
     */
    fun toEntitlementsContainer(inputBytes: ByteArray): TINAccountEntitlementsDataContainer {
        val jsonString = inputBytes.toString(Charsets.UTF_8)
        val builder = GsonBuilder()
        val gson = builder.create()
        val entitlementEntries = gson.fromJson(jsonString, JsonObject::class.java)
        val entitlements = entitlementEntries.getAsJsonArray("entitlements")
        val entitlementList = mutableListOf<TINAccountEntitlement>()

        var failed = false
        for (element: JsonElement in entitlements) {
            // Entries that are not JSON objects are skipped without setting failed, so they lower
            // the parsed count but do not trigger the warning.
            if (element is JsonObject) {
                // A missing object or value makes getAsJsonObject or get return null, so the chain
                // throws; the catch drops only that entry.
                try {
                    val accountId = element.getAsJsonObject("accountId").get("value").asString
                    val action = element.getAsJsonObject("action").getAsJsonObject("id").get("value").asString
                    val resourceName = element.getAsJsonObject("resource").get("description").asString
                    val resourceId = element.getAsJsonObject("resource").getAsJsonObject("productUserGuid").get("value").asString

                    val entitlement = TINAccountEntitlement(accountId, action, resourceName, resourceId)
                    entitlementList.add(entitlement)
                } catch (e: Exception) {
                    failed = true
                }
            }
        }

        // For example, 5 entries with one malformed log "Received 5 from server, parsed 4."
        if (failed) {
            Logger.warning("At least one entitlement could not be parsed. Received %d from server, parsed %d.",
                    entitlements.size(), entitlementList.size)
        } else {
            Logger.info("Parsed %d entitlements", entitlementList.size)
        }

        return TINAccountEntitlementsDataContainer(entitlementList)
    }

}
