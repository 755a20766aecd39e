package com.banking.bankinglibrary.model.JSON.userConfiguration;

import zh.c_2;

/**
 * False when the key is absent.
 */
public class CrossSellConfiguration implements FeatureConfiguration {
	@c_2(value = "enabled") private boolean enabled;

	public boolean isEnabled() {
		return this.enabled;
	}
}
