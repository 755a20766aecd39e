/*
 * Describes a money transfer as a namespaced Transfer XML element through Simple XML. It holds the
 * amount, accounts, customer ids, memo, payment option and transfer type. The FI id is filled once
 * from a string resource when the object is built and cannot change after that. The constructor
 * argument picks one of three request types, and the third case also marks the transfer type as a
 * test transfer. The retail-TIN flag is kept only in memory and is never written.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "ns10:Transfer", strict = false)
@NamespaceList({ @Namespace(prefix = "ns5", reference = "http://schema.intuit.com/fs/common/v2"),
        @Namespace(prefix = "ns10", reference = "http://schema.intuit.com/domain/banking/transfer/v2") })
public class TransferMoneyInfoObj extends BaseInfoObj {
    // These constants repeat the references declared on the class, so each field's Namespace
    // annotation maps to the ns10 or ns5 prefix.
    private static final String NS10 = "http://schema.intuit.com/domain/banking/transfer/v2";
    private static final String NS5 = "http://schema.intuit.com/fs/common/v2";

    // The value is in the ns5 namespace but nested under an ns10 amount element. For example,
    // "15.00" is written as an ns5 amount inside ns10:amount.
    @Element(required=false, name = "amount") @Namespace(reference=NS5) @Path("ns10:amount")
    private String mAmount;

    // This is the only element without required=false. Its value is read from the fiid resource
    // when each instance is constructed, and because it is final it has no setter.
    @Element(name = "fiId") @Namespace(reference=NS10)
    private final String mFiid = Utils.getStringOrNull(R.string.fiid);

    @Element(required=false, name = "fromAccountId") @Namespace(reference=NS10)
    private String mFromAccount;

    @Element(required=false, name = "toAccountId") @Namespace(reference=NS10)
    private String mToAccount;

    @Element(required=false, name = "fiCustomerId") @Namespace(reference=NS10)
    private String mUserId;

    @Element(required=false, name = "fromFICustomerId") @Namespace(reference=NS10)
    private String mFromFICustomerId;

    @Element(required=false, name = "toFICustomerId") @Namespace(reference=NS10)
    private String mToFICustomerIdId;

    @Element(required=false, name = "transferMemo") @Namespace(reference=NS10)
    private String mTransferMemo;

    @Element(required=false, name = "paymentOptionType") @Namespace(reference=NS10)
    private String mPaymentOptionType;

    @Element(required=false, name = "transferType") @Namespace(reference=NS10)
    private String mTransferType;

    // This field has no annotation, so it is not serialized.
    private boolean mIsRetailTinSelected;

    public TransferMoneyInfoObj(int infoType) {
        // An argument of 11 gives type 1045 and 10 gives type 1005, both with the transfer
        // message. Any other value, such as 0, gives type 1065 with the wait message and sets the
        // transfer type to the name TEST_TRANSFER.
        if(11 == infoType) {
            setRequestType(1045);
            setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
        } else if(10 == infoType) {
            setRequestType(1005);
            setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
        } else {
            setRequestType(1065);
            setLoadingStatusMessageId(R.string.Please_wait);
            // Because this runs in the constructor, a later call to setTransferType replaces the
            // value.
            this.setTransferType(TransferUtils.TransferType.TEST_TRANSFER.name());
        }
    }

    public String getAmount() {
        return mAmount;
    }

    public String getFromAccount() {
        return mFromAccount;
    }

    public String getFromFICustomerId() {
        return mFromFICustomerId;
    }

    // This getter is backed by mToFICustomerIdId, which is written as the toFICustomerId element.
    public String getToFICustomerId() {
        return mToFICustomerIdId;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isRetailTinSelected() {
        return mIsRetailTinSelected;
    }

    public void setAmount(String currencyAmount) {
        mAmount = currencyAmount;
    }

    public void setFromAccount(String mStrFromAccount) {
        this.mFromAccount = mStrFromAccount;
    }

    public void setFromFICustomerId(String mStrFromFiCustomerId) {
        this.mFromFICustomerId = mStrFromFiCustomerId;
    }

    public void setIsRetailTinSelected(boolean mIsRetailTinSelected) {
        this.mIsRetailTinSelected = mIsRetailTinSelected;
    }

    public void setPaymentOptionType(String value) {
        mPaymentOptionType = value;
    }

    public void setToAccount(String mStrToAccount) {
        this.mToAccount = mStrToAccount;
    }

    public void setToFICustomerId(String mStrToFiCustomerId) {
        this.mToFICustomerIdId = mStrToFiCustomerId;
    }

    public void setTransferMemo(String transferMemo) {
        mTransferMemo = transferMemo;
    }

    public void setTransferType(String transferType) {
        mTransferType = transferType;
    }

    public void setUserId(String mStrUserId) {
        this.mUserId = mStrUserId;
    }
}
