/*
 * Wraps a native library behind one lazily created shared instance; getInstance hands out that
 * instance, and getResponse and parse pass their arguments unchanged to the matching native
 * methods and return their results directly.
 */
package com.di.httpsim;

import java.util.Map;

public class Parser
{
    private static Parser sInstance = null;

    // Loads the native parser library when the class is initialized.
    static {
        System.loadLibrary("httpsim-parser");
    }

    private native Response _getResponse(final String path,
                                         final Map<String, String> headers,
                                         final String body);

    private native boolean _parse(final String data);

    /**
     * Creates the instance on the first call and returns that same object afterwards; the library
     * is already loaded by then because class initialization runs the static block before this
     * method executes.
     */
    public static Parser getInstance() {
        if (sInstance == null) {
            sInstance = new Parser();
        }

        return sInstance;
    }

    public Response getResponse(final String path,
                                final Map<String, String> headers,
                                final String body)
    {
        return _getResponse(path, headers, body);
    }

    public boolean parse(final String data) {
        return _parse(data);
    }
}
