package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

class MerchantsTag {

    public MerchantsTag() {
    }

    /**
     * A single MerchantTag field marked as an element.
     */
    @Element(name = "Merchant")
    public MerchantTag merchant;

    public MerchantTag getMerchant() {
        return merchant;
    }
}
