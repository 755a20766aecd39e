/*
 * Abstract base holding the name, nickname and account number written as child elements of every
 * payee subclass; subclasses pass these three values to the constructor and add their own
 * elements. All three elements are required, and each has a public getter and setter.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

public abstract class PayeeTag {
    @Element(name = "name")
    protected String name;
    @Element(name = "nickname")
    protected String nickName;
    @Element(name = "accountNumber")
    protected String accountNumber;

    public PayeeTag(String name, String nickName, String accountNumber) {
        this.name = name;
        this.nickName = nickName;
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getName() {
        return this.name;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
