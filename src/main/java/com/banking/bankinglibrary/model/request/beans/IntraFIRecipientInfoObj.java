/*
 * Request bean holding a recipient ID, customer ID and FIID. Its constructor picks one of three
 * request types, each with a matching loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class IntraFIRecipientInfoObj extends BaseInfoObj {
	private String mRecipientId;

	private String mStrFICustomerId;
	private String mStrFIID;

	/**
	 * 1061, 1062 and 1063 each get their own loading message. Any other value falls back to the
	 * 1061 setup, so passing 7 gives type 1061 with loading_recipients_message.
	 */
	public IntraFIRecipientInfoObj(int reqType) {
		super();
		switch (reqType) {
			case 1061:
				setRequestType(1061);
				setLoadingStatusMessageId(R.string.loading_recipients_message);
				break;
			case 1062:
				setRequestType(1062);
				setLoadingStatusMessageId(R.string.loading_recipient_message);
				break;
			case 1063:
				setRequestType(1063);
				setLoadingStatusMessageId(R.string.deleting_recipient_message);
				break;
			default:
				setRequestType(1061);
				setLoadingStatusMessageId(R.string.loading_recipients_message);
			break;
		}
	}

	public String getFICustomerId() {
		return mStrFICustomerId;
	}

	public String getFIID() {
		return mStrFIID;
	}

	public String getRecipientId() {
		return mRecipientId;
	}

	public void setFICustomerId(String mStrFICustomerId) {
		this.mStrFICustomerId = mStrFICustomerId;
	}

	public void setFIID(String mStrFIID) {
		this.mStrFIID = mStrFIID;
	}

	public void setRecipientId(String mRecipientId) {
		this.mRecipientId = mRecipientId;
	}

}
