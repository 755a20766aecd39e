/*
 * Reads a Status error response into a list of errorInfo entries, then on commit folds them into
 * one combined message plus a single code, type and message. Callers read these through getters,
 * and getErrorMessage strips a prefix on each read. The HTTP status code is never read from XML;
 * it is set only through setHttpStatusCode.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Status", strict = false)
public class ErrorDataContainer extends BaseDataContainer {

	public static final String APP_ERROR 	 = "APP_ERROR";
	public static final String SYSTEM_ERROR  = "SYSTEM_ERROR";
	public static final String USER_ERROR 	 = "USER_ERROR";
	
	/**
	 * These defaults stand when the response has no errorInfo entries: empty code and message, and
	 * SYSTEM_ERROR type.
	 */
	protected String 					mErrorCode 		= "";
	protected String 					mErrorType 		= SYSTEM_ERROR;
	protected String 					mErrorMessage 	= "";
	protected String 					mAllErrorMessages = "";
	private int mStatusCode;

	@Element(name = "statusMessage", required = false)
	protected String mStatusMessage;

	/**
	 * Inline, so errorInfo elements sit directly under Status with no wrapper element.
	 */
	@ElementList(inline = true, required = false)
	protected ArrayList<ErrorInfo>  	mErrorInfos 	= new ArrayList<ErrorInfo>();

	public ErrorDataContainer()
	{
		super();
	}

	@Commit
	public void build(){
		// Messages are joined with " \n" between entries but not after the last, so entries A and
		// B give "A \nB". Code, type and message are overwritten on each pass, so the last entry
		// wins, even when it lacks an element and leaves null behind.
		for (int i =0; i < mErrorInfos.size(); i++) {
			ErrorInfo errorInfo = mErrorInfos.get(i);
			if (i < (mErrorInfos.size() - 1)) {
				mAllErrorMessages = mAllErrorMessages + Utils.stripPrefix(errorInfo.getMessage())+" \n";
			} else {
				mAllErrorMessages = mAllErrorMessages + Utils.stripPrefix(errorInfo.getMessage());
			}
			mErrorCode = errorInfo.getCode() ;
			mErrorType = errorInfo.getType() ;
			mErrorMessage =errorInfo.getMessage() ;
		}
	}

	@Root(name = "errorInfo", strict = false)
	public static class ErrorInfo
	{

		public String getCode()
		{
			return mCode;
		}

		public String getMessage()
		{
			return mMessage;
		}

		public String getType()
		{
			return mType;
		}

		@Element(name = "errorCode", required = false)
		private String mCode;

		@Element(name = "errorMessage", required = false)
		private String mMessage;

		@Element(name = "errorType", required = false)
		private String mType;
	}

	public String getErrorCode()
	{
		return mErrorCode;
	}

	public String getErrorMessage()
	{
		return Utils.stripPrefix(mErrorMessage);
	}

	public String getErrorType()
	{
		return mErrorType;
	}

	public void setErrorCode(String mErrorCode)
	{
		this.mErrorCode = mErrorCode;
	}

	public void setErrorMessage(String mErrorMessage)
	{
		this.mErrorMessage = mErrorMessage;
	}

	public void setErrorType(String mErrorType)
	{
		this.mErrorType = mErrorType;
	}

	public void setHttpStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		mStatusMessage = statusMessage;
	}

	public int getHttpStatusCode() {
		return mStatusCode;
	}
}
