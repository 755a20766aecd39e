// Stand-in for com.di.mobilesdk.exceptions.SecurityException of the DI mobile SDK, which no
// registry serves: a login credential could not be secured or restored.
package com.di.mobilesdk.exceptions;

public class SecurityException extends DIException {
    public SecurityException(String message) {
        super(message);
    }
}
