package demo;

import com.banking.bankinglibrary.utils.Utils;

import app.network2.ApiClientFactory;

/**
 * The REST side of demo mode: while a demo user signs in, the REST API (NetworkApi) is pointed at
 * the HttpSim environment, whose answers come from the demo responses instead of the bank.
 */
public final class SimDemoHelper {
    private SimDemoHelper() {
    }

    /** Whether the demo responses are there to answer from. */
    public static boolean isEnabled() {
        return Utils.isHttpSimDemoEnabled();
    }

    /** Turns the HttpSim environment on, or back to the bank's own (the one the application starts with). */
    public static void setEnabled(boolean enabled) {
        ApiClientFactory.INSTANCE.setEnvironment(enabled ? "HTTPSIM" : "PROD");
    }
}
