/*
 * Converts the tin accounts response into a TINAccountsDataContainer with Moshi and stores it in
 * AppSession. It then attaches any entitlements that an earlier entitlements response left in the
 * session. parseTinAccountsJson decodes the body into EntLocContainer, and
 * buildTinAccountsContainer maps each entitled location to a TINAccount.
 */
package app.network

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.model.responseParsers.JSON.EntLocContainer
import com.squareup.moshi.Moshi

/**
 * Parses the Json tin accounts response.
 */
class TinAccountsParser : ErrorResponseHandler() {

    override fun parseData(response: HttpResponse): BaseDataContainer {
        val session = AppSession.getInstance()
        // The accounts are stored first because the entitlements are attached to what
        // getTinAccounts returns, and parseData returns that same read-back value.
        session.setTinAccounts(parseTinAccountsJson(response.body))

        val entitlements = session.tinAccountEntitlements
        if (entitlements != null) {
            session.getTinAccounts().entitlements = entitlements.entitlements
        }

        return session.getTinAccounts()
    }

    fun parseTinAccountsJson(inputBytes: ByteArray): TINAccountsDataContainer {
        val jsonString = inputBytes.toString(Charsets.UTF_8)
        val accountsJsonAdapter = Moshi.Builder().build().adapter(EntLocContainer::class.java)
        val entLocContainer = accountsJsonAdapter.fromJson(jsonString)
        return buildTinAccountsContainer(entLocContainer)
    }

    fun buildTinAccountsContainer(container: EntLocContainer?): TINAccountsDataContainer {
        val entitledLocations = container?.entitledLocations

        // A literal null body decodes to a null container, and an absent entitledLocations field
        // is also null; both give an empty account list instead of an error.
        val tinAccounts = if (container == null || entitledLocations == null) {
            emptyList<TINAccount>()
        } else {
            // Null boolean flags become false, so a location sent with isActive null is built as
            // inactive, while names and guids pass through as received.
            val tinAccounts = mutableListOf<TINAccount>()

            // Construct tin accounts from entitled locations. Some of the fields are serialized with
            // null values, so we handle those gracefully.
            entitledLocations.forEach { entLoc ->

                tinAccounts.add(
                    TINAccount(
                        locationName = entLoc.locationName,
                        productUserGuid = entLoc.productUserGuid,
                        isDefaultLocation = entLoc.isDefaultLocation ?: false,
                        isActive = entLoc.isActive ?: false,
                        isRetailTin = entLoc.isRetailTin ?: false,
                        isEnableRetailTinTransfers = entLoc.isEnableRetailTinTransfers ?: false
                    )
                )
            }

            tinAccounts
        }

        return TINAccountsDataContainer(tinAccounts)
    }

}
