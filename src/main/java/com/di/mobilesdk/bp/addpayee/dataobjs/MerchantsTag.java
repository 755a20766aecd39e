package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.ElementList;

class MerchantsTag {

    public MerchantsTag() {
    }

    /**
     * A single MerchantTag field marked as an element list.
     */
    @ElementList(entry = "Merchant")
    public MerchantTag merchant;

    public MerchantTag getMerchant() {
        return merchant;
    }
}
