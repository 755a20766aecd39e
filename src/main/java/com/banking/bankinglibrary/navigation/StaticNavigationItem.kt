/*
 * Each entry ties a destination id to its item type and its default label and icon resources.
 * Retail and business features are STANDARD entries, More is the one PAGE entry, and five entries
 * stand for item types rather than features. A configured item is matched against an entry's id,
 * so changing an id stops configurations that use the old id from matching it.
 */
package com.banking.bankinglibrary.navigation

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/**
 * The destinations the app knows how to open. A configured navigation item maps to one of these by
 * its featureId when it is a STANDARD or PAGE item, otherwise by its type value (see
 * NavigationManager.staticItemsById), so the ids of the type entries equal [Item.Type.value].
 *
 * The label and icon are the built-in defaults, used when the configuration gives none. The type
 * entries have none (0): their label and icon always come with the configured item.
 */
enum class StaticNavigationItem(
    val id: String,
    val type: Item.Type,
    val labelResourceId: Int,
    val drawableResourceId: Int
) {
    // Retail
    ACCOUNTS("Accounts", Item.Type.STANDARD, R.string.navigation_accounts, R.drawable.icon_accounts),
    TRANSFERS("Transfers", Item.Type.STANDARD, R.string.navigation_transfers, R.drawable.icon_transfers),
    BILLPAY("BillPay", Item.Type.STANDARD, R.string.navigation_billpay, R.drawable.icon_billpay),
    /**
     * RDC is labeled with the deposit check string and icon_deposit rather than resources named
     * after RDC.
     */
    RDC("RDC", Item.Type.STANDARD, R.string.navigation_depositcheck, R.drawable.icon_deposit),
    MESSAGES("Messages", Item.Type.STANDARD, R.string.navigation_messages, R.drawable.icon_messages),
    P2P("P2P", Item.Type.STANDARD, R.string.navigation_paypeople, R.drawable.icon_p2p),
    SETTINGS("Settings", Item.Type.STANDARD, R.string.navigation_settings, R.drawable.icon_settings),
    LOCATIONS("Locations", Item.Type.STANDARD, R.string.navigation_locations, R.drawable.icon_locations),
    MARKETING_FEED("MarketingFeed", Item.Type.STANDARD, R.string.navigation_marketing_feed, R.drawable.icon_marketing_feed),
    MOBILE_CASH("MobileCash", Item.Type.STANDARD, R.string.navigation_mobile_cash, R.drawable.icon_mobile_cash),
    RECEIPTS("Receipts", Item.Type.STANDARD, R.string.navigation_receipts, R.drawable.icon_receipts),
    /**
     * The two retail Zelle entries share the Zelle label and icon and differ only in id, so the
     * featureId is what selects the provider.
     */
    JHAZELLE("JackHenryZelle", Item.Type.STANDARD, R.string.navigation_zelle, R.drawable.icon_zelle),
    /**
     * The id stays PridaliaZelle though the constant is FISERVZELLE; matching uses the id, not the
     * constant name.
     */
    FISERVZELLE("PridaliaZelle", Item.Type.STANDARD, R.string.navigation_zelle, R.drawable.icon_zelle),
    GLIA_CHAT("GliaChat", Item.Type.STANDARD, R.string.navigation_glia_chat, R.drawable.icon_glia_chat),
    GLIA_VOICE("GliaVoice", Item.Type.STANDARD, R.string.navigation_glia_voice, R.drawable.icon_glia_voice),
    GLIA_VIDEO("GliaVideo", Item.Type.STANDARD, R.string.navigation_glia_video, R.drawable.icon_glia_video),
    GLIA_NAV("GliaNav", Item.Type.STANDARD, R.string.navigation_glia_nav, R.drawable.icon_glia_nav),
    ONDOT("Ondot", Item.Type.STANDARD, R.string.navigation_ondot, R.drawable.icon_ondot),
    NYDIG("Nydig", Item.Type.STANDARD, R.string.navigation_nydig, R.drawable.icon_nydig),
    SEARCH("Search", Item.Type.STANDARD, R.string.navigation_search, R.drawable.icon_search),
    /**
     * More is the only PAGE entry; PAGE items are matched by featureId just like STANDARD ones.
     */
    MORE("More", Item.Type.PAGE, R.string.navigation_more, R.drawable.icon_more),

    // Configured by type, not by feature
    SSO(Item.Type.SSO.value, Item.Type.SSO, 0, 0),
    /**
     * Ids read from Item.Type.value track that value, so a type entry needs no edit when the value
     * changes.
     */
    PUBLIC(Item.Type.PUBLIC.value, Item.Type.PUBLIC, 0, 0),
    CUSTOM(Item.Type.CUSTOM.value, Item.Type.CUSTOM, 0, 0),
    APPLINK(Item.Type.APPLINK.value, Item.Type.APPLINK, 0, 0),
    MENU_GROUP(Item.Type.MENU_GROUP.value, Item.Type.MENU_GROUP, 0, 0),

    // Business
    BMA_ACCOUNTS("BMA.Accounts", Item.Type.STANDARD, R.string.navigation_accounts, R.drawable.icon_accounts),
    /**
     * Business entries reuse the retail label and icon resources but prefix the id with BMA.,
     * which keeps each business id apart from the retail id of the same feature.
     */
    BMA_TRANSFERS("BMA.Transfers", Item.Type.STANDARD, R.string.navigation_transfers, R.drawable.icon_transfers),
    BMA_BILL_PAY("BMA.BillPay", Item.Type.STANDARD, R.string.navigation_billpay, R.drawable.icon_billpay),
    BMA_RDC("BMA.RDC", Item.Type.STANDARD, R.string.navigation_depositcheck, R.drawable.icon_deposit),
    BMA_MESSAGES("BMA.Messages", Item.Type.STANDARD, R.string.navigation_messages, R.drawable.icon_messages),
    BMA_SETTINGS("BMA.Settings", Item.Type.STANDARD, R.string.navigation_settings, R.drawable.icon_settings),
    /**
     * Approvals and user access have business entries only, each with resources of its own.
     */
    BMA_APPROVAL("BMA.Approvals", Item.Type.STANDARD, R.string.navigation_approvals, R.drawable.icon_approvals),
    BMA_USER_ACCESS("BMA.UserAccess", Item.Type.STANDARD, R.string.navigation_user_access, R.drawable.icon_user_access),
    /**
     * BB payment has its own label but shares icon_billpay with both bill pay entries.
     */
    BMA_BB_PAYMENT("BMA.BBPayment", Item.Type.STANDARD, R.string.navigation_bb_payment, R.drawable.icon_billpay),
    /**
     * The business side has only the PridaliaZelle variant; there is no BMA JackHenryZelle id.
     */
    BMA_PRIDALIA_ZELLE("BMA.PridaliaZelle", Item.Type.STANDARD, R.string.navigation_zelle, R.drawable.icon_zelle),
    /**
     * The four positive pay entries share icon_positive_pay and differ by label: manage or
     * decision, each for ACH and for checks.
     */
    BMA_MANAGE_ACH_POSITIVE_PAY("BMA.ManageACHPositivePay", Item.Type.STANDARD, R.string.navigation_manage_ach_positive_pay, R.drawable.icon_positive_pay),
    BMA_MANAGE_CHECK_POSITIVE_PAY("BMA.ManageCheckPositivePay", Item.Type.STANDARD, R.string.navigation_manage_check_positive_pay, R.drawable.icon_positive_pay),
    BMA_DECISION_ACH_POSITIVE_PAY("BMA.DecisionACHPositivePay", Item.Type.STANDARD, R.string.navigation_decision_ach_positive_pay, R.drawable.icon_positive_pay),
    BMA_DECISION_CHECK_POSITIVE_PAY("BMA.DecisionCheckPositivePay", Item.Type.STANDARD, R.string.navigation_decision_check_positive_pay, R.drawable.icon_positive_pay);
}
