/*
 * Mutable holder for a single payee status string, read and written through one getter and one
 * setter.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

public class PayeeStatus
{
    private String mStrPayeeStatusType;


    public final String getMStrPayeeStatusType()
    {
        return mStrPayeeStatusType;
    }

    public final void setMStrPayeeStatusType(String strPayeeStatusType)
    {
        this.mStrPayeeStatusType = strPayeeStatusType;
    }
}
