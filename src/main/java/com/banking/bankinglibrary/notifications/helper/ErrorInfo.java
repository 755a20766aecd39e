/*
 * Holds an error response read by Simple XML. statusMessage is read from the root element, while
 * errorCode, errorMessage and errorType come from a nested errorInfo element. Every mapped element
 * is optional and stays null when it is absent.
 */
package com.banking.bankinglibrary.notifications.helper;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class ErrorInfo implements Serializable {
    /**
     * Has no XML mapping, so it stays 0 until setStatusCode is called.
     */
    private int mStatusCode;
    @Element(name = "statusMessage", required = false)
    protected String mStatusMessage;

    @Path(value = "errorInfo")
    @Element(name = "errorCode", required = false)
    private String mCode;

    @Path(value = "errorInfo")
    @Element(name = "errorMessage", required = false)
    private String mMessage;

    @Path(value = "errorInfo")
    @Element(name = "errorType", required = false)
    private String mType;

    public String getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }

    public String getErrorType() {
        return mType;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int code) {
        mStatusCode = code;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(String message) {
        mStatusMessage = message;
    }

    @Override
    public String toString() {
        // Null fields print inside the quotes as the text null, for example mCode='null'.
        return "ErrorInfo{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusMessage='" + mStatusMessage + '\'' +
                ", mCode='" + mCode + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
