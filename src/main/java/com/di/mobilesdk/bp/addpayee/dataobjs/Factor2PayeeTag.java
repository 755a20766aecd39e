/*
 * Maps a Payee root element in the class's namespace that carries the name, nickname and account
 * number held by PayeeTag plus a required merchantId element. The constructor hands the three
 * shared values to the base class and stores the merchant id itself.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
@Root(name = "Payee")
public class Factor2PayeeTag extends PayeeTag {
    @Element(name = "merchantId")
    protected MerchantIdTag merchantId;

    public Factor2PayeeTag(String name, String nickName, String accountNumber,
                    MerchantIdTag merchantIdTag) {
        super(name, nickName, accountNumber);
        this.merchantId = merchantIdTag;
    }

    public MerchantIdTag getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(MerchantIdTag merchantId) {
        this.merchantId = merchantId;
    }

}
