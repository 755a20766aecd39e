/*
 * Holds branding colors, a shading theme and two layout flags parsed from JSON, and hands itself
 * to BrandingManager once conversion finishes. The color fields have no initializer, so each color
 * getter returns null when its key is absent, while the two booleans read false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;

import com.google.gson.annotations.SerializedName;

public class BrandingConfiguration implements FeatureConfiguration, PostConversionAdapterFactory.IPostConvertible {

	/**
	 * Each ColorConfiguration resolves its own int color through getColor, so check for null
	 * before calling it.
	 */
	@SerializedName(value = "headerColor") private ColorConfiguration mHeaderColor;

	@SerializedName(value = "headerTextColor") private ColorConfiguration mHeaderTextColor;

	@SerializedName(value = "primaryColor") private ColorConfiguration mPrimaryColor;

	@SerializedName(value = "primaryTextColor") private ColorConfiguration mPrimaryTextColor;

	@SerializedName(value = "secondaryColor") private ColorConfiguration mSecondaryColor;

	@SerializedName(value = "secondaryTextColor") private ColorConfiguration mSecondaryTextColor;

	@SerializedName(value = "shadingTheme") private String mShadingTheme;

	@SerializedName(value = "buttonIsSecondaryColor") private boolean mButtonIsSecondaryColor;

	@SerializedName(value = "sectionHeaderIsSecondaryColor") private boolean mSectionHeaderIsSecondaryColor;

	public ColorConfiguration getHeaderColor() {
		return this.mHeaderColor;
	}

	public ColorConfiguration getHeaderTextColor() {
		return this.mHeaderTextColor;
	}

	public ColorConfiguration getPrimaryColor() {
		return this.mPrimaryColor;
	}

	public ColorConfiguration getPrimaryTextColor() {
		return this.mPrimaryTextColor;
	}

	public ColorConfiguration getSecondaryColor() {
		return this.mSecondaryColor;
	}

	public ColorConfiguration getSecondaryTextColor() {
		return this.mSecondaryTextColor;
	}

	public String getShadingTheme() {
		return this.mShadingTheme;
	}

	public boolean isButtonIsSecondaryColor() {
		return this.mButtonIsSecondaryColor;
	}

	public boolean isSectionHeaderIsSecondaryColor() {
		return this.mSectionHeaderIsSecondaryColor;
	}

	/**
	 * Side effect of parsing: the BrandingManager singleton receives this instance. Building this
	 * object from JSON therefore also installs it there, while constructing it any other way skips
	 * that step.
	 */
	@Override
	public void postDeSerialization() {
		BrandingManager.getInstance().setConfiguration(this);
	}
}
