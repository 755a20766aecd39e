/*
 * Builds the AuthToken request for a high-risk out-of-band check by reusing the destination
 * request's XML and adding a customer ID, the fiid and a fixed request channel. The parent
 * constructor runs first, then 1048 replaces its request type of 1027, while its Loading_send
 * message stays.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "AuthToken", strict = false)
public class InitOOBHighRiskInfoObj extends InitOOBwithDestInfoObj {

	/**
	 * Serializes as fiCustomerId, with a type attribute fixed at GUID and the ID as element text.
	 */
	public static class FiCustomerId {

		@Attribute(name = "type")
		private String mType = "GUID";

		private String mId;

		public FiCustomerId(String id) {
			super();
			this.mId = id;
		}

         @Text
		public String getId() {
			return mId;
		}

	}

	@Element(name="fiCustomerId", required=false)
	private FiCustomerId mCustomerId;

	/**
	 * Read from resources and normalized once per instance, at construction.
	 */
	@Element(name = "fiid")
	private String mFiid = Utils
			.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));

	@Element(name = "requestChannel")
	private String mRequestChannel = "MOBILE_APP";

	private String mPaymentId;

	private String mTrnxId;

	public InitOOBHighRiskInfoObj() {
		super();
		setRequestType(1048);
	}

	/**
	 * Returns an empty string, not null, until setFICustomerId has been called.
	 */
	public String getFICustomerId() {
		if (mCustomerId != null) {
			return mCustomerId.getId();
		}
	    return "";
	}

	public String getPaymentId() {
		return mPaymentId;
	}

	public String getTrnxId() {
		return mTrnxId;
	}

	public void setFICustomerId(String FICustomerId) {
		this.mCustomerId = new FiCustomerId(FICustomerId);
	}

	public void setPaymentId(String paymentId) {
		this.mPaymentId = paymentId;
	}

	public void setTrnxId(String trnxId) {
		mTrnxId = trnxId;
	}

}
