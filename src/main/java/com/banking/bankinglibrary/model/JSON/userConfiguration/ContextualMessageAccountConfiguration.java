/*
 * Wraps a localized label and returns its text for the locale chosen by Utils.getSupportedLocale.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class ContextualMessageAccountConfiguration implements FeatureConfiguration {

	/**
	 * Defaults to an empty label when the key is absent.
	 */
	@SerializedName(value = "label") private LocalizationLabel label = new LocalizationLabel();

	public String getSupportedLocaleMessage() {
		return label.getStringForLocale(Utils.getSupportedLocale());
	}
}
