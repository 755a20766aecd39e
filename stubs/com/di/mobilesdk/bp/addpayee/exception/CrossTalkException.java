// Stand-in for com.di.mobilesdk.bp.addpayee.exception.CrossTalkException of the DI mobile SDK,
// which no registry serves: a response that carries another request's transaction id.
package com.di.mobilesdk.bp.addpayee.exception;

public class CrossTalkException extends Exception {
    public CrossTalkException() {
        super("Response belongs to another request");
    }
}
