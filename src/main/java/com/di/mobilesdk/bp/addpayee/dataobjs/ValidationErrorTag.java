/*
 * Maps one validationError entry of an Error element into its required error code and error
 * message strings.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

public class ValidationErrorTag {
    @Element(name = "ErrorCode")
    private String errorCode;
    @Element(name = "ErrorMessage")
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
