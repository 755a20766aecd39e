/*
 * Holds the person-to-person feature flag, a localized to-do message and a registration URL read
 * from JSON.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import com.google.gson.annotations.SerializedName;

public class P2PConfiguration implements FeatureConfiguration {

	@SerializedName(value = "enabled") private boolean enabled;
	/**
	 * The label and registration start as default objects, so their getters return non-null when
	 * the keys are absent, while enabled reads false.
	 */
	@SerializedName(value = "todoItemsMessage") private LocalizationLabel todoItemsMessage = new LocalizationLabel();
	@SerializedName(value = "registration") private P2PRegistrationConfig registration = new P2PRegistrationConfig();

	public P2PRegistrationConfig getRegistration() {
		return this.registration;
	}

	public LocalizationLabel getTodoItemsMessage() {
		return this.todoItemsMessage;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public static class P2PRegistrationConfig {
		/**
		 * Raw string that is null when absent and is never parsed here.
		 */
		@SerializedName(value = "url") private String url;

		public String getUrl() {
			return this.url;
		}
	}
}
