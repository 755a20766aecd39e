/*
 * A mutable set of feature switches plus one optional display-domain string. Each field has
 * exactly one getter and one setter, and every setter stores its argument with no checks.
 * FunctionalConfiguration holds an instance and returns it by reference, and DefaultInitializer
 * keeps that FunctionalConfiguration without copying it. A setter called after build is therefore
 * visible through the built Initializer's configuration.
 */
package com.priverio.core.configuration;

public class SBFunctionalConfiguration {
    /**
     * Every flag from here through mEnableImagePicker defaults to true, except
     * mShowSearchInReceiptList. A new instance therefore has all features on and the receipt-list
     * search hidden.
     */
    private boolean mEnableReceiptEmail = true;
    private boolean mEnableNotes = true;
    private boolean mEnableTags = true;
    private boolean mEnableTips = true;
    private boolean mEnableFolders = true;
    private boolean mEnableLongReceiptCapture = true;
    private boolean mEnableCaptureTips = true;
    private boolean mEnableDateFilter = true;
    private boolean mEnablePaymentFilter = true;
    private boolean mEnableNotifications = true;
    private boolean mEnableCamera = true;
    private boolean mEnableExports = true;
    private boolean mEnableCurrencyFilter = true;
    private boolean mEnableSecurityPatches = true;
    private boolean mOfflineModeEnabled = true;
    private boolean mEnableFolderSorting = true;
    private boolean mProcessingEstimatesEnabled = true;
    private boolean mNonReceiptEmailsEnabled = true;
    /**
     * This is the only flag that starts false, so the search field must be turned on explicitly.
     */
    private boolean mShowSearchInReceiptList = false;
    private boolean mEnableImagePicker = true;
    /**
     * Null stands for "no domain set". Callers of the getter must handle null.
     */
    private String mReceiptEmailDisplayDomain = null;

    /**
     * Each getter returns the stored value as it is, with no derived logic and no dependence
     * between flags.
     */
    public boolean getEnableCamera() {
        return mEnableCamera;
    }

    public boolean getEnableCaptureTips() {
        return mEnableCaptureTips;
    }

    public boolean getEnableCurrencyFilter() {
        return mEnableCurrencyFilter;
    }

    public boolean getEnableDateFilter() {
        return mEnableDateFilter;
    }

    public boolean getEnableExports() {
        return mEnableExports;
    }

    public boolean getEnableFolderSorting() {
        return mEnableFolderSorting;
    }

    public boolean getEnableFolders() {
        return mEnableFolders;
    }

    public boolean getEnableImagePicker() {
        return mEnableImagePicker;
    }

    public boolean getEnableLongReceiptCapture() {
        return mEnableLongReceiptCapture;
    }

    public boolean getEnableNotes() {
        return mEnableNotes;
    }

    public boolean getEnableNotifications() {
        return mEnableNotifications;
    }

    public boolean getEnablePaymentFilter() {
        return mEnablePaymentFilter;
    }

    public boolean getEnableReceiptEmail() {
        return mEnableReceiptEmail;
    }

    public boolean getEnableSecurityPatches() {
        return mEnableSecurityPatches;
    }

    public boolean getEnableTags() {
        return mEnableTags;
    }

    public boolean getEnableTips() {
        return mEnableTips;
    }

    public boolean getOfflineModeEnabled() {
        return mOfflineModeEnabled;
    }

    /**
     * Returns null until setReceiptEmailDisplayDomain is called with a non-null value.
     */
    public String getReceiptEmailDisplayDomain() {
        return mReceiptEmailDisplayDomain;
    }

    public boolean getShowSearchInReceiptList() {
        return mShowSearchInReceiptList;
    }

    /**
     * Sets the display domain for receipt e-mail addresses.
     *
     * @param domain the domain, or null (the default)
     *
     * @see #getReceiptEmailDisplayDomain()
     *
     */
    public void setReceiptEmailDisplayDomain(String domain) {
        // The value is kept as given, without trimming or validation. An empty string stays empty
        // and is not turned into null.
        this.mReceiptEmailDisplayDomain = domain;
    }

    /**
     * This flag and the next use an "is" prefix rather than "getEnable", so look for them under
     * that name.
     */
    public boolean isNonReceiptEmailsEnabled() {
        return mNonReceiptEmailsEnabled;
    }

    public boolean isProcessingEstimatesEnabled() {
        return mProcessingEstimatesEnabled;
    }

    /**
     * Setters simply overwrite the field, and the last call wins. Calling one twice, for example
     * false then true, leaves true.
     */
    public void setEnableCamera(boolean enableCamera) {
        mEnableCamera = enableCamera;
    }

    public void setEnableCaptureTips(boolean enableCaptureTips) {
        mEnableCaptureTips = enableCaptureTips;
    }

    public void setEnableCurrencyFilter(boolean enableCurrencyFilter) {
        mEnableCurrencyFilter = enableCurrencyFilter;
    }

    public void setEnableDateFilter(boolean enableDateFilter) {
        mEnableDateFilter = enableDateFilter;
    }

    public void setEnableExports(boolean enableExports) {
        mEnableExports = enableExports;
    }

    public void setEnableFolderSorting(boolean enableFolderSorting) {
        mEnableFolderSorting = enableFolderSorting;
    }

    public void setEnableFolders(boolean enableFolders) {
        mEnableFolders = enableFolders;
    }

    public void setEnableImagePicker(boolean enableImagePicker) {
        mEnableImagePicker = enableImagePicker;
    }

    public void setEnableLongReceiptCapture(boolean enableLongReceiptCapture) {
        mEnableLongReceiptCapture = enableLongReceiptCapture;
    }

    public void setEnableNotes(boolean enableNotes) {
        mEnableNotes = enableNotes;
    }

    public void setEnableNotifications(boolean enableNotifications) {
        mEnableNotifications = enableNotifications;
    }

    public void setEnablePaymentFilter(boolean enablePaymentFilter) {
        mEnablePaymentFilter = enablePaymentFilter;
    }

    public void setEnableReceiptEmail(boolean enableReceiptEmail) {
        mEnableReceiptEmail = enableReceiptEmail;
    }

    public void setEnableSecurityPatches(boolean enableSecurityPatches) {
        mEnableSecurityPatches = enableSecurityPatches;
    }

    public void setEnableTags(boolean enableTags) {
        mEnableTags = enableTags;
    }

    public void setEnableTips(boolean enableTips) {
        mEnableTips = enableTips;
    }

    /**
     * The setter's name matches the is-prefixed getter above, not the setEnable pattern used by
     * most setters.
     */
    public void setNonReceiptEmailsEnabled(boolean enableNonReceiptEmails) {
        mNonReceiptEmailsEnabled = enableNonReceiptEmails;
    }

    /**
     * Turning this off only changes the stored flag. Any effect comes from code that reads
     * getOfflineModeEnabled.
     */
    public void setOfflineModeEnabled(boolean enableOfflineMode) {
        mOfflineModeEnabled = enableOfflineMode;
    }

    /**
     * This flag pairs with isProcessingEstimatesEnabled and defaults to true.
     */
    public void setProcessingEstimatesEnabled(boolean processingEstimatesEnabled) {
        this.mProcessingEstimatesEnabled = processingEstimatesEnabled;
    }

    /**
     * Sets whether a search field is shown in the receipt list.
     *
     * @param enabled by default <b>false</b>
     *
     * @see #getShowSearchInReceiptList()
     *
     */
    public void setShowSearchInReceiptList(boolean enabled) {
        this.mShowSearchInReceiptList = enabled;
    }
}
