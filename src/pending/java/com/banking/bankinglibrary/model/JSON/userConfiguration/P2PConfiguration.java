package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import zh.c_2;

/**
 * Disabled by default. Nested objects default to empty instances, but the registration URL stays
 * null if it is absent.
 */
public class P2PConfiguration implements FeatureConfiguration {

	@c_2(value = "enabled") private boolean enabled;
	@c_2(value = "todoItemsMessage") private LocalizationLabel todoItemsMessage = new LocalizationLabel();
	@c_2(value = "registration") private P2PRegistrationConfig registration = new P2PRegistrationConfig();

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
		@c_2(value = "url") private String url;

		public String getUrl() {
			return this.url;
		}
	}
}
