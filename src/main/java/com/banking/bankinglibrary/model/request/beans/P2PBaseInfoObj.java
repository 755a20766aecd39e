/*
 * Base for P2P requests that holds a Bundle, FIID, priority and provider session ID. It sets no
 * request type or loading message and leaves those to subclasses.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;

import com.banking.bankinglibrary.utils.Utils;

public class P2PBaseInfoObj extends BaseInfoObj {

	protected Bundle mRequestBundle;
	protected String mStrFIID;
	/**
	 * Starts at 2 and changes only through setPriority or a subclass.
	 */
	protected int mPriority = 2;
	protected String mStrProviderSessionId;

	public P2PBaseInfoObj() {
		super();
	}

	public Bundle getData() {
		return mRequestBundle;
	}

	public String getFIID() {
		return mStrFIID;
	}

	public int getPriority() {
		return mPriority;
	}
	
	public String getProviderSessionId() {
		return mStrProviderSessionId;
	}

	public void setData(Bundle data) {
		mRequestBundle = data;
	}

	/**
	 * Stores the value after normalizeDiPrefix, so getFIID returns the normalized form. Subclasses
	 * that write the protected field directly skip this step.
	 */
	public void setFIID(String fiid) {
		this.mStrFIID = Utils.normalizeDiPrefix(fiid);
	}

	public void setPriority(int priority) {
		this.mPriority = priority;
	}
	
	public void setProviderSessionId(String id) {
		this.mStrProviderSessionId = id;
	}
}
