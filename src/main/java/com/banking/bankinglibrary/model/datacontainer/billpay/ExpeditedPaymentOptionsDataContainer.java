package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Representation of the ExpeditedPaymentOptionsDataContainer model.
 */
@Root(name = "Success", strict = false)
public class ExpeditedPaymentOptionsDataContainer extends BaseDataContainer {

	/**
	 * Starts as an empty list, so callers get an empty list, not null, when no PaymentOptions
	 * element is parsed.
	 */
	@ElementList(name = "PaymentOptions", required = false) private List<ExpeditedPaymentOption> mPaymentOptions = new ArrayList<>(); // ExpeditedPaymentOption list.

	/**
	 * Instantiates a new Expedited payment options data container.
	 */
	public ExpeditedPaymentOptionsDataContainer() {
	}

	/**
	 * Gets payment options.
	 *
	 * @return the payment options
	 */
	public List<ExpeditedPaymentOption> getPaymentOptions() {
		return mPaymentOptions;
	}
}
