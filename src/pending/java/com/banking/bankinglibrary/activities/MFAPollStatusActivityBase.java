package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import appcontext.ContextAvailableListener;

import injection.ComponentCastHelper;
import injection.ComponentProvider;

/**
 * Injects the activity's dependencies once a context is available.
 */
public abstract class MFAPollStatusActivityBase extends IFSActivityController
{
	/**
	 * Set before the injector runs, so later context callbacks or inject() calls never inject a
	 * second time.
	 */
	public boolean injected = false;

	public MFAPollStatusActivityBase()
	{
		super();
		// Registered in the constructor so dependencies arrive when the context is first
		// available.
		registerContextListener9();
	}

	private void registerContextListener9()
	{
		addOnContextAvailableListener(new ContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context)
			{
				inject();
			}
		});
	}

	@Override
	public void inject()
	{
		if(!injected)
		{
			injected = true;
			((MFAPollStatusInjector)((ComponentProvider) ComponentCastHelper.cast(MFAPollStatusActivityBase.this)).getInjector()).inject((MFAPollStatusActivity)ComponentCastHelper.cast(MFAPollStatusActivityBase.this));
		}
	}
}
