/*
 * Defers dependency injection for the activity until its context is available. The constructor
 * registers a listener that calls inject(), and inject() hands this object to the generated
 * component's MCWServiceInjector.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;

import com.banking.bankinglibrary.controller.IFSActivityController;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Injects the activity's dependencies once a context is available.
 */
public abstract class MCWServiceActivityBase extends IFSActivityController
{
	public boolean injected = false;

	public MCWServiceActivityBase()
	{
		super();
		registerContextListener6();
	}

	private void registerContextListener6()
	{
		addOnContextAvailableListener(new OnContextAvailableListener() {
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
		// The injected flag makes the injection run once, even if inject() is called again.
		if(!injected)
		{
			injected = true;
			((MCWServiceInjector)((GeneratedComponentManager) UnsafeCasts.unsafeCast(MCWServiceActivityBase.this)).generatedComponent()).inject((MCWServiceActivity)UnsafeCasts.unsafeCast(MCWServiceActivityBase.this));
		}
	}
}
