// Stand-in for the device wallet settings of the Entrust digital card SDK, which no registry
// serves: whether the SDK's mock wallet may be opened, whether it talks to the staging service and
// whether it logs verbosely. The settings hold for the whole process.
package com.entrust.digitalcard.shared.devicewallet;

public final class DeviceWalletConfig {

    private static volatile boolean mockWalletEnabled;
    private static volatile boolean stagingEnabled;
    private static volatile boolean verboseLogging;

    private DeviceWalletConfig() {
    }

    public static boolean isMockWalletEnabled() {
        return mockWalletEnabled;
    }

    public static void setMockWalletEnabled(boolean enabled) {
        mockWalletEnabled = enabled;
    }

    public static void setStagingEnabled(boolean enabled) {
        stagingEnabled = enabled;
    }

    public static void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }
}
