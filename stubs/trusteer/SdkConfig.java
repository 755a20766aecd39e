// Stand-in for trusteer.SdkConfig of the Trusteer mobile SDK, which no registry serves: the
// configuration handed to SdkInitializer.initialize.
package trusteer;

public class SdkConfig {
}
