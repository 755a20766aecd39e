/*
 * Defers dependency injection for the activity until its context is available. The constructor
 * registers a listener that calls inject(), and inject() hands this object to the generated
 * component's MFAAddChannelInjector.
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
public abstract class MFAAddChannelActivityBase extends IFSActivityController
{
	public boolean injected = false;

	public MFAAddChannelActivityBase()
	{
		super();
		registerContextListener7();
	}

	private void registerContextListener7()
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
		if(!injected)
		{
			// The flag is set before injecting, so a second call skips injection. The unchecked
			// casts need this object to be an MFAAddChannelActivity.
			injected = true;
			((MFAAddChannelInjector)((GeneratedComponentManager) UnsafeCasts.unsafeCast(MFAAddChannelActivityBase.this)).generatedComponent()).inject((MFAAddChannelActivity)UnsafeCasts.unsafeCast(MFAAddChannelActivityBase.this));
		}
	}
}
