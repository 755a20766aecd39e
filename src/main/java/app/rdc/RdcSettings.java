/*
 * A plain mutable holder for the deposit framework's settings. Each field starts at Java's default
 * (null or false) and is read back only through its getter. No setter checks its input, so an
 * empty URL or an expiry date in the past is stored as given.
 */
package app.rdc;

import java.util.Date;
import java.util.List;

/**
 * The host's back-end settings for the deposit framework, applied to DepositModel by
 * RdcFragmentFactory.applySettings. A null device id or pin list keeps the model's own.
 */
public class RdcSettings {

    private String deviceId;
    private String serverUrl;
    private boolean testMode;
    private boolean debugMode;
    private boolean singleItemMode;
    private boolean enableEndorsementUsabilityWarnings;
    private boolean showDepositLimitAlways;
    private boolean alwaysShowCameraInstructions;
    private boolean autoSelectAccount;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show through getCertificatePins.
     */
    private List<String> certificatePins;
    /**
     * Date is mutable and is stored by reference as well, so changing the passed Date afterwards
     * changes the stored expiry.
     */
    private Date certificatePinExpiry;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getServerUrl() { return serverUrl; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
    public boolean isTestMode() { return testMode; }
    public void setTestMode(boolean testMode) { this.testMode = testMode; }
    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public boolean isSingleItemMode() { return singleItemMode; }
    public void setSingleItemMode(boolean singleItemMode) { this.singleItemMode = singleItemMode; }
    public boolean isEnableEndorsementUsabilityWarnings() { return enableEndorsementUsabilityWarnings; }
    public void setEnableEndorsementUsabilityWarnings(boolean enable) { this.enableEndorsementUsabilityWarnings = enable; }
    public boolean isShowDepositLimitAlways() { return showDepositLimitAlways; }
    public void setShowDepositLimitAlways(boolean always) { this.showDepositLimitAlways = always; }
    public boolean isAlwaysShowCameraInstructions() { return alwaysShowCameraInstructions; }
    public void setAlwaysShowCameraInstructions(boolean always) { this.alwaysShowCameraInstructions = always; }
    public boolean isAutoSelectAccount() { return autoSelectAccount; }
    public void setAutoSelectAccount(boolean autoSelectAccount) { this.autoSelectAccount = autoSelectAccount; }
    public List<String> getCertificatePins() { return certificatePins; }
    public void setCertificatePins(List<String> certificatePins) { this.certificatePins = certificatePins; }
    public Date getCertificatePinExpiry() { return certificatePinExpiry; }
    public void setCertificatePinExpiry(Date expiry) { this.certificatePinExpiry = expiry; }

    /**
     * RdcState.describe embeds this text in its debug log. It prints the number of pins rather
     * than the pins themselves, for example "certificatePins: 2" for two pins, or "null" when no
     * list was set. Unset strings print as "null" through string concatenation, and the expiry
     * prints through Date.toString.
     */
    @Override
    public String toString() {
        return "serverUrl: " + serverUrl + ", deviceId: " + deviceId + ", testMode: " + testMode
                + ", debugMode: " + debugMode + ", singleItemMode: " + singleItemMode
                + ", endorsementWarnings: " + enableEndorsementUsabilityWarnings
                + ", showDepositLimitAlways: " + showDepositLimitAlways
                + ", alwaysShowCameraInstructions: " + alwaysShowCameraInstructions
                + ", autoSelectAccount: " + autoSelectAccount
                + ", certificatePins: " + (certificatePins == null ? "null" : certificatePins.size())
                + ", certificatePinExpiry: " + certificatePinExpiry;
    }
}
