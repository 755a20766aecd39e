package com.banking.bankinglibrary.utils;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.R;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

import logging.Logger;

/**
 * Writes each request line and response status to the log when the enable_log switch is on.
 * Header values and bodies can hold credentials, so only header names and body sizes are written.
 */
public final class NetworkLogger {

    private NetworkLogger() {
    }

    public static void logRequest(HttpMethod method, String url, Map<String, String> headers, String body) {
        if (!isEnabled()) {
            return;
        }
        Logger.INSTANCE.log("Request %s %s headers=%s body=%d chars", method, url,
                headers != null ? headers.keySet() : "[]", body != null ? body.length() : 0);
    }

    public static void logResponse(NetworkResponse response) {
        if (!isEnabled() || response == null) {
            return;
        }
        Logger.INSTANCE.log("Response %d body=%d bytes", response.statusCode,
                response.data != null ? response.data.length : 0);
    }

    private static boolean isEnabled() {
        return Utils.getAppContext() != null && Utils.getBoolResource(R.bool.enable_log);
    }
}
