package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.graphics.ColorSpace;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import zh.c_2;

public class ColorConfiguration implements FIConfiguration {

	@c_2(value = "srgb") private String mSrgb;

	@c_2(value = "display-p3") private String mDisplayP3;

	/**
	 * Display-P3 takes priority whenever it is non-empty. Otherwise the sRGB string is parsed,
	 * even if it is null.
	 */
	public int getColor() {
		if (!TextUtils.isEmpty(mDisplayP3))
			return Utils.parseColorInSpace(mDisplayP3, ColorSpace.Named.DISPLAY_P3);
		else
			return Utils.parseArgbColor(mSrgb);
	}
}
