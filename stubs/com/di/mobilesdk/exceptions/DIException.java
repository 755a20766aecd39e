// Stand-in for com.di.mobilesdk.exceptions.DIException of the DI mobile SDK, which no registry
// serves: the SDK's base checked exception.
package com.di.mobilesdk.exceptions;

public class DIException extends Exception {
    public DIException(String message) {
        super(message);
    }
}
