/*
 * Wraps one Payee read from the Payee element. It starts from a blank Payee, so getPayee has an
 * object before any parsing.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import org.simpleframework.xml.Element;

public class BillPayPayeeDataContainer extends BaseDataContainer
{
	@Element(name = "Payee", required = false)
	private Payee mPayee = new Payee();

	public final Payee getPayee()
	{
		return this.mPayee;
	}
}
