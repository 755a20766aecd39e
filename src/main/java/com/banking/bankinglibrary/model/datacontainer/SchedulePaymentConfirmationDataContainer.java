/*
 * Maps the single Payment element of a "Success" response. Because the root is not strict, other
 * elements are ignored, and getPayment returns null when no Payment element is present.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class SchedulePaymentConfirmationDataContainer extends BaseDataContainer {

    @Element(name = "Payment", required = false)
    private Payment mPayment;

    public Payment getPayment() {
        return mPayment;
    }
}
