package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * This class contains information and the request type associated
 * with the session access token request.
 */

public class AccessTokenInfoObj extends BaseInfoObj {

    private String mStrUserName;
    private String mStrPassword;

    /**
     * Constructor
     */
    public AccessTokenInfoObj() {

        super();
        // Request type 1013 identifies this request to whatever dispatches on getRequestType().
        setRequestType(1013);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    /**
     * Get password.
     *
     * @return string
     */
    public String getPassword(){
        return mStrPassword;
    }

    /**
     * Get user id.
     *
     * @return string
     */
    public String getUserName(){
        return mStrUserName;
    }

    /**
     * Set user's credential.
     *
     * @param userPass The user's password.
     */
    public void setPassword(final String userPass){
        this.mStrPassword = userPass;
    }

    /**
     * Set user id.
     *
     * @param userId The user's id.
     */
    public void setUserName(final String userId){
        this.mStrUserName = userId;
    }
}
