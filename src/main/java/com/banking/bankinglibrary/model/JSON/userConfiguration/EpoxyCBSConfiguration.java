/*
 * Holds the CBS on/off flag and three localized history labels for member number, MICR and ACH
 * display. Each nested section starts as a default object, so chains such as
 * getHistoryLabel().getLabel().getDisplayACH() stay non-null when the JSON omits a section.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import com.google.gson.annotations.SerializedName;

public class EpoxyCBSConfiguration implements FeatureConfiguration {
	@SerializedName(value = "cbs") private CBS cbs = new CBS();
	@SerializedName(value = "history") private HistoryLabel historyLabel = new HistoryLabel();

	public CBS getCBS() {
		return this.cbs;
	}

	public HistoryLabel getHistoryLabel() {
		return this.historyLabel;
	}

	public static class CBS {
		/**
		 * False when the key is absent.
		 */
		@SerializedName(value = "enabled") private boolean mEnabled;

		public boolean isEnabled() {
			return this.mEnabled;
		}
	}

	public static class HistoryLabel {
		@SerializedName(value = "label") private Label label = new Label();

		public Label getLabel() {
			return this.label;
		}
	}

	/**
	 * Each of the three labels defaults to an empty LocalizationLabel.
	 */
	public static class Label {
		@SerializedName(value = "displayMemberNumber") private LocalizationLabel displayMemberNumber = new LocalizationLabel();
		@SerializedName(value = "displayMICR") private LocalizationLabel displayMICR = new LocalizationLabel();
		@SerializedName(value = "displayACH") private LocalizationLabel displayACH = new LocalizationLabel();

		public LocalizationLabel getDisplayACH() {
			return this.displayACH;
		}

		public LocalizationLabel getDisplayMICR() {
			return this.displayMICR;
		}

		public LocalizationLabel getDisplayMemberNumber() {
			return this.displayMemberNumber;
		}
	}
}
