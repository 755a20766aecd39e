/*
 * Builds the POST that saves alternate credentials for a customer. The URL comes from the FIID and
 * customer id, the body is the serialized AlternateCredentialsInfoObj, and
 * AlternateCredentialsParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.AlternateCredentialsParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * This class defines RESTful request to save alternate credentials for the given user.
 */

public class AlternateCredentialsRequest extends GatewayServiceRequest {

    public AlternateCredentialsRequest(){
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getURL(){

        AlternateCredentialsInfoObj infoObj = (AlternateCredentialsInfoObj) mBaseInfoObj;
        // The FIID is formatted as stored, without normalizeDiPrefix.
        String strAppendedUrl = Utils.getFormattedString(R.string.alternate_credentials_url, infoObj.getFIID(), infoObj.getFICustomerId());
        String strActualUrl = mStrBaseUrl + strAppendedUrl;
        return strActualUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(String response){
        return new AlternateCredentialsParser();
    }

    @Override
    public String getRequestBody() throws Exception {
        // The whole info object becomes the body; its format is whatever the inherited serialize
        // produces.
        AlternateCredentialsInfoObj infoObj = (AlternateCredentialsInfoObj) mBaseInfoObj;
        return serialize(infoObj);
    }
}
