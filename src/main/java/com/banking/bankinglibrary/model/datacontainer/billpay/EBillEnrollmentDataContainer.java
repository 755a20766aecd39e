/*
 * Maps a "Success" XML response in the payment namespace onto this container, whose single
 * BillEnrollment child is read by Simple XML into an EBillEnrollmentData and handed out through
 * the getter.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data container object for the EBill Enrollment success object
 */
@Root(name = "Success", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class EBillEnrollmentDataContainer extends BaseDataContainer {

    /**
     * When the response has no BillEnrollment element, the field keeps this empty instance, so the
     * getter does not return null.
     */
    @Element(name = "BillEnrollment", required = false)
    private EBillEnrollmentData mEBillEnrollmentData = new EBillEnrollmentData();

    /** @return EBillEnrollmentData EBill enrollment data */
    public EBillEnrollmentData getEBillEnrollmentData() {
        return mEBillEnrollmentData;
    }
}
