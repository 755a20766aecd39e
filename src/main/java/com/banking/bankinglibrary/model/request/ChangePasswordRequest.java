/*
 * Changes a user's PIN or password through the MFA service. The serialized info object is posted
 * to a path carrying the normalized institution id, and a plain success status handler reads the
 * reply. The headers may also carry a call-sign journey id on top of the parent's.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.SuccessStatusHandler;
import app.auth.parsers.ResponseHandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class ChangePasswordRequest extends MFABaseRequest {

    public ChangePasswordRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The whole info object is the body; the cast requires a change password info object and
        // throws ClassCastException for any other type.
        return serialize((ChangePasswordInfoObj) mBaseInfoObj);
    }

    @Override
    public String getURL() {
        // The institution id resource is passed through normalizeDiPrefix before being formatted
        // in, the same way the client credential request builds its path.
        return mStrBaseUrl + Utils.getFormattedString(R.string.auth_changePinPassword, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
    }

    @Override
    public ResponseHandler getResponseHandler(String content_Type) {
        return new SuccessStatusHandler();
    }


    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // Starts from the parent's headers and adds to that map, so a key put here replaces any
        // parent entry of the same name.
        Map<String, String> headers = super.getRequestHeaders();

        //add ad journey id
        final CallSignHelper oCallSignHelper = CallSignHelper.INSTANCE;
        // The journey id header is sent only when the helper is enabled and the id is neither null
        // nor empty; TextUtils.isEmpty covers both cases.
        if (oCallSignHelper.isEnabled() && !TextUtils.isEmpty(oCallSignHelper.getJourneyId())) {
            headers.put(Utils.getStringOrNull(R.string.ad_journey_id),
                    oCallSignHelper.getJourneyId());
        }

        return headers;

    }
}
