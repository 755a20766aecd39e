/*
 * Holds, in one process-wide instance, the FI settings parsed from a FinancialInstitution element,
 * with helpers that read two Reg DD values from them.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.FISettings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FinancialInstitution", strict=false)
public class AppSettingsDataContainer extends BaseDataContainer
{
	@Element(name = "fiSettings", required = false)
	private FISettings mFiSettings;

	private static AppSettingsDataContainer container;

	private AppSettingsDataContainer(){

	}
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppSettingsDataContainer getInstance()
	{
		if(container ==null){
			container = new AppSettingsDataContainer();
		}
		return container;
	}

	public final String getDisplayRegDD()
	{
		// Without settings, both Reg DD helpers return an empty string instead of null. With
		// settings, they return whatever FISettings returns.
		String strDisplay = "";
		if(null!=mFiSettings)
		{
			strDisplay = mFiSettings.getDisplayRegDD();
		}
		return strDisplay;
	}

	public FISettings getFiSettings() {
		return mFiSettings;
	}

	public final String getRegDDText()
	{
		String strText = "";
		if(null!=mFiSettings)
		{
			strText = mFiSettings.getRegDDText();
		}
		return strText;
	}

	public void setFiSettings(FISettings mFiSettings)
	{
		this.mFiSettings = mFiSettings;
	}
}
