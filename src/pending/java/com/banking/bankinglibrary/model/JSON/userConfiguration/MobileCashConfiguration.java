package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Disabled by default. The withdrawal maximum is 0 when it is missing.
 */
public class MobileCashConfiguration implements FeatureConfiguration {

	@SerializedName(value = "enabled") private boolean enabled;
	@SerializedName(value = "withdrawalAmount") private WithdrawalAmount withdrawalAmount = new WithdrawalAmount();

	public WithdrawalAmount getWithdrawalAmount() {
		return this.withdrawalAmount;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * An int maximum, so a missing value reads as 0, not null.
	 */
	public static class WithdrawalAmount {
		@SerializedName(value = "maximum") private int maximum;

		public int getMaximum() {
			return this.maximum;
		}
	}
}
