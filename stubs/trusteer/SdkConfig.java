// Stand-in for trusteer.SdkConfig of the Trusteer mobile SDK, which no registry serves: the
// configuration handed to SdkInitializer.initialize, naming the vendor, the client and its key
// and the SDK build that the licence was issued for.
package trusteer;

public class SdkConfig {
    private String vendorId;
    private String clientId;
    private String clientKey;
    private String sdkName;

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }
}
