/*
 * Same out-of-band start as InitiateOOBRequest, with method, headers, URL and handler inherited;
 * only the body changes, serializing an InitOOBwithNewDestInfoObj instead.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;

public class InitiateOOBUpdateChannelRequest extends InitiateOOBRequest {

	@Override
	public String getRequestBody() throws Exception {
		InitOOBwithNewDestInfoObj theInfoObj = (InitOOBwithNewDestInfoObj)this.mBaseInfoObj;		
		return this.serialize(theInfoObj);

	}

}
