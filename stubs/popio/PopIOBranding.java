// Stand-in for the branding settings of the FinancialTown video banking SDK, which no registry
// serves. The SDK's screens read the logo and primary colour that the app sets here.
package popio;

public final class PopIOBranding {
    private static PopIOBranding instance;

    private int logoResourceId;
    private int fiPrimaryColorResourceId;

    public static synchronized PopIOBranding getInstance() {
        if (instance == null) {
            instance = new PopIOBranding();
        }
        return instance;
    }

    public int getLogoResourceId() {
        return logoResourceId;
    }

    public void setLogoResourceId(int logoResourceId) {
        this.logoResourceId = logoResourceId;
    }

    public int getFiPrimaryColorResourceId() {
        return fiPrimaryColorResourceId;
    }

    public void setFiPrimaryColorResourceId(int fiPrimaryColorResourceId) {
        this.fiPrimaryColorResourceId = fiPrimaryColorResourceId;
    }
}
