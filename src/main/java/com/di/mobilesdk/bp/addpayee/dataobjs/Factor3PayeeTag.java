/*
 * Maps a Payee root element in the class's namespace that adds a required address and a required
 * merchantId to the name, nickname and account number held by PayeeTag. The constructor sets all
 * five values, and setters let either added part be replaced afterwards.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
@Root(name = "Payee")
public class Factor3PayeeTag extends PayeeTag {
    @Element(name = "address")
    protected Factor3AddressTag address;
    @Element(name = "merchantId")
    protected MerchantIdTag merchantId;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public Factor3PayeeTag(String name, String nickName, String accountNumber,
                    Factor3AddressTag address, MerchantIdTag merchantId) {
        super(name, nickName, accountNumber);
        this.address = address;
        this.merchantId = merchantId;
    }

    public Factor3AddressTag getAddress() {
        return this.address;
    }

    public MerchantIdTag getMerchantId() {
        return this.merchantId;
    }

    public void setAddress(Factor3AddressTag address) {
        this.address = address;
    }

    public void setMerchantId(MerchantIdTag merchantId) {
        this.merchantId = merchantId;
    }

}
