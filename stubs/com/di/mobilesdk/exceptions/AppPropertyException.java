// Stand-in for com.di.mobilesdk.exceptions.AppPropertyException of the DI mobile SDK, which no
// registry serves: an app property could not be read.
package com.di.mobilesdk.exceptions;

public class AppPropertyException extends DIException {
    public AppPropertyException(String message) {
        super(message);
    }
}
