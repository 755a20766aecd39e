/*
 * Turns a JSON color that carries srgb and display-p3 string forms into an Android color int.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.graphics.ColorSpace;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class ColorConfiguration implements FIConfiguration {

	@SerializedName(value = "srgb") private String mSrgb;

	@SerializedName(value = "display-p3") private String mDisplayP3;

	/**
	 * Prefers display-p3 when that string is non-empty, parsing it in the Display P3 color space.
	 * Otherwise it falls back to the srgb string through Utils.parseArgbColor.
	 */
	public int getColor() {
		if (!TextUtils.isEmpty(mDisplayP3))
			return Utils.parseColorInSpace(mDisplayP3, ColorSpace.Named.DISPLAY_P3);
		else
			return Utils.parseArgbColor(mSrgb);
	}
}
