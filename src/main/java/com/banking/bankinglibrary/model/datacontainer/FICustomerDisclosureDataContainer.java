/*
 * Declares no fields or methods beyond those of BaseDataContainer.
 */
package com.banking.bankinglibrary.model.datacontainer;

public class FICustomerDisclosureDataContainer extends BaseDataContainer {
}
