/*
 * Collects the DataChanges entries of a Success response as BillDataEntity objects. The list
 * starts empty, and getBillEntities returns that live list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.BillDataEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the bill data change entities of the "DataChanges" list.
 */
@Root(name = "Success", strict=false)
public class BillsDataChangeContainer extends BaseDataContainer
{
	/**
	 * Entity type names for these entries. Nothing in this class compares against them.
	 */
	public static final String ENTITY_ACCOUNT  = "Account";
	public static final String ENTITY_BILL = "Bill";
	public static final String ENTITY_CATEGORY = "Category";
	public static final String ENTITY_PAYEE = "Payee";
	public static final String ENTITY_PAYMENT = "Payment";

	@ElementList(name = "DataChanges", required = false)
	private ArrayList<BillDataEntity> mEntities = new ArrayList<>();

	public ArrayList<BillDataEntity> getBillEntities()
	{
		return mEntities;
	}
}
