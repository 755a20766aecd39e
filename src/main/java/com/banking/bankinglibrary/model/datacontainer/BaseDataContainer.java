/*
 * Empty abstract base type shared by the data containers, adding no state or behavior.
 */
package com.banking.bankinglibrary.model.datacontainer;

public abstract class BaseDataContainer
{
	public BaseDataContainer()
	{
	}
}
