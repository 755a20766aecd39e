package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * False when the key is absent.
 */
public class CrossSellConfiguration implements FeatureConfiguration {
	@SerializedName(value = "enabled") private boolean enabled;

	public boolean isEnabled() {
		return this.enabled;
	}
}
