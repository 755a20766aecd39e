/*
 * Maps a Payee root element in the class's namespace that adds a required address and an optional
 * phoneNumber to the fields held by PayeeTag. Two constructors differ only in whether a phone
 * number is supplied.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
@Root(name = "Payee")
public class Factor6PayeeTag extends PayeeTag {
    @Element(name = "address")
    private Factor6AddressTag address;
    /**
     * Optional, so this element may be absent and the field then stays null.
     */
    @Element(name = "phoneNumber", required = false)
    private PhoneNumberTag phoneNumber;

    public Factor6PayeeTag(String name, String nickName, String accountNumber,
                    Factor6AddressTag address, PhoneNumberTag phoneNumber) {
        super(name, nickName, accountNumber);
        this.address = address;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Leaves phoneNumber null; because that element is optional, it is simply left out of the
     * written XML.
     */
    public Factor6PayeeTag(String name, String nickName, String accountNumber,
                    Factor6AddressTag address) {
        super(name, nickName, accountNumber);
        this.address = address;
    }

    public Factor6AddressTag getAddress() {
        return address;
    }

    public PhoneNumberTag getPhoneNumber() {
        return phoneNumber;
    }

    public void setAddress(Factor6AddressTag address) {
        this.address = address;
    }

    public void setPhoneNumber(PhoneNumberTag phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
