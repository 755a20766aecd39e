package com.banking.bankinglibrary.model.datacontainer;

import com.google.gson.annotations.SerializedName;

/**
 * The token that opens the Zelle experience.
 */
public class ZelleTokenDataContainer extends BaseDataContainer {

    @SerializedName("token")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
