/*
 * Holds one validationError entry of a bill-pay error and exposes its ErrorCode and ErrorMessage
 * through the ErrorDataContainer accessors. Unlike BillPayErrorDataContainer, it returns the
 * message as stored, with no prefix stripped.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "validationError", strict=false)
public class BillPayValidationError extends ErrorDataContainer
{
	@Element(name = "ErrorCode", required = false)
	private String mErrorCode;

	@Element(name = "ErrorMessage", required = false)
	private String mErrorMessage;

	@Override
	public String getErrorCode()
	{
		return mErrorCode;
	}

	@Override
	public String getErrorMessage()
	{
		return mErrorMessage;
	}

	@Override
	public void setErrorCode(String errorCode)
	{
		this.mErrorCode = errorCode;
	}

	@Override
	public void setErrorMessage(String errorMessage)
	{
		this.mErrorMessage = errorMessage;
	}
}
