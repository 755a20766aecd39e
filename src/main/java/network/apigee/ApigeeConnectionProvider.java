/*
 * Chooses between the shared demo connection and a fresh ApigeeConnection by mode string, keeping
 * the latest choice in a static field.
 */
package network.apigee;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

public class ApigeeConnectionProvider {
    public static ApigeeConnection connection;

    public static ApigeeConnection getConnection(String type, Context context) {
        if ("DEMO_MODE".equals(type)) {
            connection = DemoApigeeConnection.getInstance(context);
        } else {
            connection = new ApigeeConnection(context);
        }
        return connection;
    }
}
