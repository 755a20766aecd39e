/*
 * Callbacks for the connection setup result, given as an int code, and for disconnection.
 */
package referrer;

public interface InstallReferrerStateListener {
    void onInstallReferrerServiceDisconnected();

    void onInstallReferrerSetupFinished(int i);
}
