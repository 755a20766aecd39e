/*
 * Turns an accounts response into navigation items, and supplies header colors and a react-native
 * config read once when the class is first loaded. The two register methods act only while the
 * session is logged in: they map each utility through NavigationManager.mapUtilityItem into a map
 * keyed by item id and hand the finished map to NavigationManager as primary or secondary feature
 * items. A later entry with an id already present replaces the earlier value but keeps its
 * position, since LinkedHashMap keeps first-insertion order.
 */
package selvitra

import app.bridge.ConfigReader
import app.data.AppSession
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.zenrolix.R
import app.support.AccountHelper

class SelviTra {

    companion object {

        fun registerUtilities(model: AccountsResponseModel) {
            val session = AppSession.getInstance()
            // When logged out the method returns without calling NavigationManager at all.
            if (session.isLoggedIn) {
                val utils = LinkedHashMap<String, Item>()
                val modelCopy = model.copy()

                for (util in modelCopy.utilities) {
                    // Items that mapUtilityItem returns as null are skipped.
                    NavigationManager.mapUtilityItem(
                        util.mobileType,
                        util.label,
                        util.featureId,
                        util.url,
                        util.iconPath,
                        util.mobileId,
                        util.packageName,
                        util.hideToolBar
                    )?.let { utils[it.id] = it }
                }
                // Passed even when it is empty, which happens when the model has no utilities or
                // every one mapped to null.
                NavigationManager.setPrimaryFeatureItems(utils)
            }
        }

        fun registerAccountShortcuts(model: AccountsResponseModel) {
            val tempAccountShortcuts = LinkedHashMap<String, Item>()
            val session = AppSession.getInstance()
            if (session.isLoggedIn) {
                val modelCopy = model.copy()
                // Favorites are processed before other accounts, and within each account utilities
                // before actions; when two share an id, the later value wins while the map keeps
                // the first position.
                for (accountOverviewModel in modelCopy.favorites){
                    for (util in accountOverviewModel.utilities) {
                        NavigationManager.mapUtilityItem(
                            util.mobileType,
                            util.label,
                            util.featureId,
                            util.url,
                            util.iconPath,
                            util.mobileId,
                            util.packageName,
                            util.hideToolBar
                        )?.let{ tempAccountShortcuts[it.id] =  it }
                    }
                    for (util in accountOverviewModel.actions){
                        NavigationManager.mapUtilityItem(
                            util.mobileType,
                            util.label,
                            util.featureId,
                            util.url,
                            util.iconPath,
                            util.mobileId,
                            util.packageName,
                            util.hideToolBar
                        )?.let{ tempAccountShortcuts[it.id] =  it }
                    }
                }
                for (accountOverviewModel in modelCopy.otherAccounts){
                    for (util in accountOverviewModel.utilities) {
                        NavigationManager.mapUtilityItem(
                            util.mobileType,
                            util.label,
                            util.featureId,
                            util.url,
                            util.iconPath,
                            util.mobileId,
                            util.packageName,
                            util.hideToolBar
                        )?.let{ tempAccountShortcuts[it.id] =  it }
                    }
                    for (util in accountOverviewModel.actions){
                        NavigationManager.mapUtilityItem(
                            util.mobileType,
                            util.label,
                            util.featureId,
                            util.url,
                            util.iconPath,
                            util.mobileId,
                            util.packageName,
                            util.hideToolBar
                        )?.let{ tempAccountShortcuts[it.id] =  it }
                    }
                }
                NavigationManager.setSecondaryFeatureItems(tempAccountShortcuts)
            }
        }

        /**
         * Header colors are used only when both are nonzero; then this returns the header
         * background color. For example, an icon color of 0 with any background color gives white.
         */
        fun getForegroundColor(): Int {
            return if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0)
                AccountHelper.getHeaderBackgroundColor() else Utils.getColorById(R.color.white)
        }

        /**
         * Same nonzero test as getForegroundColor, returning the header icon color in that case
         * and black otherwise.
         */
        fun getBackgroundColor(): Int {
            return if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0)
                AccountHelper.getHeaderIconColor() else Utils.getColorById(R.color.black)
        }

        /**
         * The unchecked cast runs during class initialization, so a null or differently typed
         * result from ConfigReader throws then rather than at first use.
         */
        @JvmField
        val reactNativeConfig = (ConfigReader.read(FISpecificConfiguration::class.java) as FISpecificConfiguration).reactNative
    }
}
