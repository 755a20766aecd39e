/*
 * Request bean for message operations that carries a customer ID, FIID, message ID and
 * MessageLocation. The constructor turns the MessageRequestTypeEnum into a numeric request type.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

public class MessagesInfoObj extends BaseInfoObj {

    private MessageLocation mMessageLocation;
    private String mStrFICustomerId;
    private String mStrFIID;
    private MessageRequestTypeEnum requestTypeEnum;
    private String messageId;

    /**
     * MESSAGES gives 1044, MESSAGE_OPTOUT gives 1095 and MESSAGE_LOGOUT gives 1096. Any other
     * constant leaves setRequestType uncalled here. A null argument throws NullPointerException at
     * the switch.
     */
    public MessagesInfoObj(MessageRequestTypeEnum requestType) {
        super();
        switch (requestType) {
            case MESSAGES:
                setRequestType(1044);
                break;
            case MESSAGE_OPTOUT:
                setRequestType(1095);
                break;
            case MESSAGE_LOGOUT:
                setRequestType(1096);
                break;
        }
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }

    public String getFIID() {
        return mStrFIID;
    }

    public String getMessageId() {
        return messageId;
    }

    public MessageLocation getMessageLocation() {
        return mMessageLocation;
    }

    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }

    public void setFIID(String mStrFIID) {
        this.mStrFIID = mStrFIID;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageLocation(MessageLocation mMessageLocation) {
        this.mMessageLocation = mMessageLocation;
    }

    /**
     * Overloads the int setRequestType but only stores the enum in requestTypeEnum, so the numeric
     * type set by the constructor stays unchanged.
     */
    public void setRequestType(MessageRequestTypeEnum requestType) {
        this.requestTypeEnum = requestType;
    }
}
