// Stand-in for trusteer.DraApi of the Trusteer mobile SDK (device risk assessment), which no
// registry serves. Without the SDK's native engine nothing is detected: an assessment holds no
// risk items and an object no detected info. The calls keep the SDK's return codes: 0 success,
// -3 incorrect arguments, -4 item not found, -7 not initialized.
package trusteer;

public final class DraApi {
    private DraApi() {
    }

    public static synchronized int getRiskAssessment(HandleRef out) {
        if (out == null) return -3;
        if (!SdkInitializer.initialized) return -7;
        out.handle = new Handle();
        return 0;
    }

    public static int getRiskItemCount(Handle assessment, IntRef out) {
        if (assessment == null || out == null) return -3;
        out.value = 0;
        return 0;
    }

    public static int getRiskAssessmentItemByIndex(Handle assessment, int index, DraItem out) {
        if (assessment == null || out == null) return -3;
        return -4;
    }

    public static int releaseRiskAssessment(Handle assessment) {
        return assessment == null ? -3 : 0;
    }

    public static int getCollectionPropertyCount(Handle object, String property, IntRef out) {
        if (object == null || property == null || out == null) return -3;
        out.value = 0;
        return 0;
    }

    public static int getCollectionItem(Handle object, String property, int index, HandleRef out) {
        if (object == null || property == null || out == null) return -3;
        return -4;
    }

    public static int getStringProperty(Handle object, String property, StringRef out) {
        if (object == null || property == null || out == null) return -3;
        return -4;
    }

    public static synchronized int cleanup() {
        if (!SdkInitializer.initialized) return -7;
        SdkInitializer.initialized = false;
        return 0;
    }
}
