/*
 * Maps a bill-pay Error element onto the ErrorDataContainer accessors. The code and message come
 * from ErrorCode and ErrorMessage, and any validationError elements are collected inline as
 * BillPayValidationError objects.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Error", strict=false)
public class BillPayErrorDataContainer extends ErrorDataContainer
{
	@Element(name = "ErrorCode", required = false)
	private String mBillPayErrorCode;

	@Element(name = "ErrorMessage", required = false)
	private String mBillPayErrorMessage;

	@ElementList(required = false, inline = true, name = "validationError")
	private List<BillPayValidationError> mValidationError;

	@Override
	public String getErrorCode()
	{
		return mBillPayErrorCode;
	}

	@Override
	public String getErrorMessage()
	{
		// The stored message passes through Utils.stripPrefix, so the value given to the setter
		// and the value returned here can differ.
		return Utils.stripPrefix(mBillPayErrorMessage);
	}

	/**
	 * May be null, since the field has no initial value.
	 */
	public List<BillPayValidationError> getValidationError()
	{
		return mValidationError;
	}

	@Override
	public void setErrorCode(String errorCode)
	{
		this.mBillPayErrorCode = errorCode;
	}

	@Override
	public void setErrorMessage(String errorMessage)
	{
		this.mBillPayErrorMessage = errorMessage;
	}

	public void setValidationError(List<BillPayValidationError> validationError)
	{
		this.mValidationError = validationError;
	}
}
