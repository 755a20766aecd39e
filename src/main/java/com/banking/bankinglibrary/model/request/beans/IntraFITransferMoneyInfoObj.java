package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Root;

// The namespaces are TransferMoneyInfoObj's: declared again here, ns5 and ns10 came out twice on the root.
@Root(name="ns10:Transfer", strict = false)
public class IntraFITransferMoneyInfoObj extends TransferMoneyInfoObj {

	private String mToRecipientId;
	
	// reqType 14 maps to request 1066 and 15 to 1064. Any other value leaves the request type and
	// message exactly as super(10) set them.
	public IntraFITransferMoneyInfoObj(int reqType) {
		super(10);
		
		switch (reqType) {
			case 14:
				setRequestType(1066);
				setLoadingStatusMessageId(R.string.Please_wait);
				break;
			case 15:
				setRequestType(1064);
				setLoadingStatusMessageId(R.string.Loading_Trnf_Message);
				break;
		}
	}

	public String getToRecipientId() {
		return mToRecipientId;
	}

	public void setToRecipientId(String mToRecipientId) {
		this.mToRecipientId = mToRecipientId;
	}
	
}
