package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Root;

/**
 * Data container for the Delete Payment Rule response
 */
@Root(name = "Success", strict = false)
public class DeletePaymentRuleDataContainer extends BaseDataContainer {

}
