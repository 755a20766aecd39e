/*
 * Fetches promotional messages or records an opt-out, as chosen by the MessageRequestTypeEnum
 * given to the constructor: MESSAGE_OPTOUT becomes a PUT and every other type a GET. getURL
 * switches on the same type to pick the URL resource and the message locations filled in, using
 * the FI id and customer id from a MessagesInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.MessagesHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

public class MessagesRequest extends GatewayServiceRequest {

    /**
     * Returned by getNetworkTimeout for every message type, overriding the inherited value.
     */
    private static final int NETWORK_TIMEOUT_MESSAGES = 1000;
	private MessageRequestTypeEnum requestTypeEnum;
	
	public MessagesRequest(MessageRequestTypeEnum requestTypeEnum) {
		super();
		
		// A null type fails here with a NullPointerException.
		if(requestTypeEnum.equals(MessageRequestTypeEnum.MESSAGE_OPTOUT)){
			this.setMethodType(REQUEST_METHOD_PUT); //Opt-out
		}
		else{
			this.setMethodType(REQUEST_METHOD_GET); //get requests
		}
		
		this.requestTypeEnum = requestTypeEnum;
	}
	
	@Override
	public int getNetworkTimeout(){
		return NETWORK_TIMEOUT_MESSAGES;	
	}
	
	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new MessagesHandler();
	}
	

	@Override
	public String getURL() {
		MessagesInfoObj info = (MessagesInfoObj)this.mBaseInfoObj;
		String url ="";
		
		switch(requestTypeEnum) {
			case MESSAGES:
			{
			    // The account-screen request names four locations, the three top slots and the
			    // card, so one URL covers all of them.
			    url = Utils.getFormattedString(R.string.messages_detail_get_account_promotions_url,
                        info.getFIID(),
                        info.getFICustomerId(),
                        MessageLocation.MOBILE_ACCOUNT_TOP_1.toString(),
                        MessageLocation.MOBILE_ACCOUNT_TOP_2.toString(),
                        MessageLocation.MOBILE_ACCOUNT_TOP_3.toString(),
                        MessageLocation.MOBILE_ACCOUNT_CARD.toString());

				return this.mStrBaseUrl + url;
			}
			case MESSAGE_OPTOUT:
			{
				url = Utils.getFormattedString(R.string.promotion_optout_url, info.getFIID(), info.getFICustomerId(), info.getMessageId());
				return this.mStrBaseUrl + url;
			}
			case MESSAGE_LOGOUT:
			{
                url = Utils.getFormattedString(R.string.messages_detail_get_logout_promotions_url,
                        info.getFIID(),
                        info.getFICustomerId(),
                        MessageLocation.MOBILE_LOGOUT.toString());

				return this.mStrBaseUrl + url;
			}
			// Any other type returns the empty string, without the base URL.
			default:
				return url;
		}
	}
}
