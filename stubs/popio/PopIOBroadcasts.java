// Stand-in for the broadcast names and readers of the FinancialTown video banking SDK, which no
// registry serves. The SDK's web service reports its state through local broadcasts; these read
// the groups and the web socket state out of such a broadcast.
package popio;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PopIOBroadcasts {
    public static final String ACTION_MOBILE_WEB_SERVICE = "com.financialtown.ft_sdk.MOBILE_WEB_SERVICE";
    public static final String ACTION_AUTHENTICATION_RESPONSE = "com.financialtown.ft_sdk.AUTHENTICATION_RESPONSE";
    /** The agent groups the service found (extra "groups"). */
    public static final String ACTION_GROUPS = "com.financialtown.ft_sdk.GROUPS";
    /** The state of the service's web socket (extra "web_socket_connected"). */
    public static final String ACTION_WEB_SOCKET_STATUS = "com.financialtown.ft_sdk.WEB_SOCKET_STATUS";
    /** Sent to the service: who the customer is (extra "info", an FTAuthenticationInfo). */
    public static final String ACTION_AUTHENTICATION_INFO = "com.financialtown.ft_sdk.AUTHENTICATION_INFO";
    /** Sent to the service when the page that uses it goes away. */
    public static final String ACTION_STOP_MOBILE_WEB_SERVICE = "com.financialtown.ft_sdk.STOP_MOBILE_WEB_SERVICE";

    private static final String EXTRA_GROUPS = "groups";
    private static final String EXTRA_WEB_SOCKET_CONNECTED = "web_socket_connected";

    private PopIOBroadcasts() {
    }

    /** Group id to group name, from the bundle the broadcast carries; empty when it has none. */
    public static Map<String, String> getGroups(Intent intent) {
        Map<String, String> groups = new HashMap<>();
        Bundle bundle = intent == null ? null : intent.getBundleExtra(EXTRA_GROUPS);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                String name = bundle.getString(key);
                if (name != null) {
                    groups.put(key, name);
                }
            }
        }
        return groups;
    }

    public static boolean isWebSocketConnected(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_WEB_SOCKET_CONNECTED, false);
    }
}
