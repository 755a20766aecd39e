package com.banking.bankinglibrary.model.JSON;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Error body parsed from the server reply; either field is null if it is missing from the JSON.
 */
public class JSONError extends BaseDataContainer{

    @SerializedName("errorInfo")
    private List<ErrorInfo>errorInfo;
    @SerializedName("statusMessage")
    private String statusMessage;


    // ----------------------------------
    // region - Getters
    // ----------------------------------
    public List<ErrorInfo> getErrorInfo() {
        return errorInfo;
    }

    public String getStatusMessage() {
        return statusMessage;
    }


    /**
     * One error entry; all three values are strings exactly as sent.
     */
    public static class ErrorInfo{
        @SerializedName("errorCode")
        private String errorCode;
        @SerializedName("errorMessage")
        private String errorMessage;
        @SerializedName("errorType")
        private String errorType;

        // ----------------------------------
        // region - Getters
        // ----------------------------------
        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorType() {
            return errorType;
        }
    }
}
