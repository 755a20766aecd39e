/*
 * Maps a Volley error to a coarse category for notification requests. fromError is the only
 * mapping here, and it never produces TID_MISMATCH or INVALID_HTTP_STATUS.
 */
package com.banking.bankinglibrary.notifications.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public enum NotificationResponseErrorEnum {

    AUTH_FAILURE,
    NETWORK_ERROR,
    NO_CONNECTION_ERROR,
    PARSE_ERROR,
    SERVER_ERROR,
    TIMEOUT_ERROR,
    UNKNOWN_ERROR,
    NOT_RESPONSE_ERROR,
    TID_MISMATCH,
    INVALID_HTTP_STATUS;


    public static NotificationResponseErrorEnum fromError(VolleyError error){
        // A non-null error that matches none of the checked types keeps this default.
        NotificationResponseErrorEnum result =  UNKNOWN_ERROR;
        if(error != null){

            if(error instanceof NetworkError){
                result = NETWORK_ERROR;
                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested
                // inside this branch to replace the broader result.
                if(error instanceof NoConnectionError){
                    result = NO_CONNECTION_ERROR;
                }
            } else if(error instanceof AuthFailureError){
                result = AUTH_FAILURE;
            } else if(error instanceof ParseError){
                result = PARSE_ERROR;
            } else if(error instanceof ServerError){
                result = SERVER_ERROR;
            } else if(error instanceof TimeoutError){
                result = TIMEOUT_ERROR;
            }

        }else {
            // A null error is read as no response at all, which is kept apart from an unknown
            // error.
            result = NOT_RESPONSE_ERROR;
        }
        return result;
    }

}
