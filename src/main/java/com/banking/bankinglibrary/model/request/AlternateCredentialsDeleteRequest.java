/*
 * Builds the DELETE that removes one alternate credential. The path is formatted from the
 * normalized FIID, the customer id and the credential id in the info object, and
 * SuccessStatusHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.SuccessStatusHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * This class defines RESTful request to delete alternate credentials for the given user.
 */

public class AlternateCredentialsDeleteRequest extends GatewayServiceRequest {

    public AlternateCredentialsDeleteRequest(){
        super();
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public String getURL(){
        AlternateCredentialsDeleteInfoObj infoObj = (AlternateCredentialsDeleteInfoObj) mBaseInfoObj;
        String stAlternateCredentialId = infoObj.getmAlternateCredentialId();

        //set default value in case of it being null.
        if(stAlternateCredentialId == null)
            stAlternateCredentialId = "";

        String strAppendedUrl = Utils.getFormattedString(R.string.alternate_credentials_delete_url, Utils.normalizeDiPrefix(infoObj.getFIID()), infoObj.getFICustomerId(), stAlternateCredentialId);
        String strActualUrl = mStrBaseUrl + strAppendedUrl;
        return strActualUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(String response){
        return new SuccessStatusHandler();
    }
}
