/*
 * Maps an Error element, qualified by the namespace declared on the class, into an error code, an
 * error message and any validationError entries; unknown child elements are skipped because the
 * root is not strict.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
@Root(name = "Error", strict = false)
public class ErrorTag {
    @Element(name = "ErrorCode")
    private String errorCode;
    @Element(name = "ErrorMessage")
    private String errorMessage;
    /**
     * Inline means validationError elements sit directly under Error with no wrapper; when none
     * appear the list stays null.
     */
    @ElementList(entry = "validationError", inline = true, required = false)
    private List<ValidationErrorTag> validationError;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ValidationErrorTag> getValidationError() {
        return validationError;
    }
}
