/*
 * Caches two theme flags computed from an Android Context: whether the theme uses a gradient, and
 * whether the action bar text color is light.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.ColorConfig;

public final class ColorContainer
{
	private static ColorContainer instance;

	/**
	 * Static and false until init runs. Calling init again recomputes both flags from the new
	 * context.
	 */
	private static boolean hasShadow;
	private static boolean logOutAssetIsLight;

	/**
	 * Gets the (singleton) instance of this class.
	 */
	public static synchronized ColorContainer getInstance()
	{
		if(instance == null)
		{
			instance = new ColorContainer();
		}
		return instance;
	}

	public boolean assetIsLight()
	{
		return logOutAssetIsLight;
	}

	public boolean getHasShadow()
	{
		return hasShadow;
	}

	/**
	 * Default constructor for this container.
	 */
	private ColorContainer(){}

	public void init(Context context)
	{
		hasShadow = ColorConfig.isGradientThemed(context);
		logOutAssetIsLight = ColorConfig.isLightColor(context.getResources().getColor(R.color.action_bar_text_color));
	}
}
