/*
 * Describes a bill payment as a Payment XML element through Simple XML. It covers the funding
 * account, payee, date, amount, memo and bill id, plus an optional address, phone and delivery
 * method. Either constructor fills the core values and sets request type 1019 with the scheduling
 * message, and callers then add the optional parts with setters. Setting a payment id and a
 * revision points the request at an existing payment.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Address;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Every element is optional and strict is false, so unset fields may stay null and unknown
 * elements are ignored when reading.
 */
@Root(name = "Payment", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class SchedulePaymentInfoObj extends BillPayBaseInfoObj {


    @Element(required = false, name = "id")
    private String mPaymentId;
    @Element(required = false, name = "accountId")
    private String mFundingAcctIdentifier;
    @Element(required = false, name = "payeeId")
    private String mPayeeIdentifier;
    @Element(required = false, name = "revision")
    private String mRevision;
    @Element(required = false, name = "date")
    private String mPaymentDate;
    @Element(required = false, name = "amount")
    @Path("amount")
    private String mAmount;
    @Element(required = false, name = "memo")
    private String mMemo;
    @Element(required = false, name = "billId")
    private String mBillId;
    /**
     * Address and PhoneNumber are written as nested elements built from their own annotated
     * fields.
     */
    @Element(required = false, name = "address")
    private Address mAddress;
    @Element(required = false, name = "phoneNumber")
    private PhoneNumber mPhoneNumber;
    @Element(required = false, name = "deliveryMethod")
    private String mDeliveryMethod;

    /**
     * A shortcut for a payment with no memo and no bill id, which passes null for both.
     */
    public SchedulePaymentInfoObj(String fromAccountId, String payeeId,
                                  String amount, String billDate) {
        this(fromAccountId, payeeId, amount, billDate, null, null);
    }

    public SchedulePaymentInfoObj(String fundingAccountId, String payeeId,
                                  String amount, String billDate, String memo,
                                  String newNumber) {
        mAmount = amount;
        mPaymentDate = billDate;
        mPayeeIdentifier = payeeId;
        mFundingAcctIdentifier = fundingAccountId;
        mMemo = memo;
        // The sixth argument, newNumber, is the value that fills the billId element.
        mBillId = newNumber;
        setRequestType(1019);
        setLoadingStatusMessageId(R.string.Loading_Scheduling_Bill_Payment);
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public void setAddress(Address billingAddress) {
        mAddress = billingAddress;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        mDeliveryMethod = deliveryMethod;
    }

    /**
     * Used together with setRevision when the payment already exists. Both fields start as null,
     * so a newly built object has neither.
     */
    public void setPaymentId(String editPaymentId) {
        mPaymentId = editPaymentId;
    }

    public void setPhoneNumber(PhoneNumber phoneNumberObj) {
        mPhoneNumber = phoneNumberObj;
    }

    public void setRevision(String editRevision) {
        mRevision = editRevision;
    }

    /**
     * Serializes as a number and a type. The type starts as WORK, so it is filled even when only
     * setNumber is called.
     */
    public static class PhoneNumber {
        @Element(required = false, name = "number")
        private String mNumber;
        @Element(required = false, name = "type")
        private String mType;

        public PhoneNumber() {
            // This stores the enum constant's name, so the XML holds the text WORK.
            mType = PhoneNumberType.WORK.name();
        }

        public void setNumber(String phoneNumber) {
            mNumber = phoneNumber;
        }

        public enum PhoneNumberType {
            WORK, HOME, MOBILE
        }
    }
}
