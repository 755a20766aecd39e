// Stand-in for com.di.mobilesdk.bp.addpayee.exception.ParserException of the DI mobile SDK, which
// no registry serves: XML could not be written or read.
package com.di.mobilesdk.bp.addpayee.exception;

public class ParserException extends Exception {
    public ParserException(Throwable cause) {
        super(cause);
    }
}
