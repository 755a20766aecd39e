/*
 * Defers dependency injection for the activity until its context is available. The constructor
 * registers a listener that calls inject(), and inject() hands this object to the generated
 * component's MFAPollStatusInjector.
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
public abstract class MFAPollStatusActivityBase extends IFSActivityController
{
	public boolean injected = false;

	public MFAPollStatusActivityBase()
	{
		super();
		registerContextListener9();
	}

	private void registerContextListener9()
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
			// casts need this object to be an MFAPollStatusActivity.
			injected = true;
			((MFAPollStatusInjector)((GeneratedComponentManager) UnsafeCasts.unsafeCast(MFAPollStatusActivityBase.this)).generatedComponent()).inject((MFAPollStatusActivity)UnsafeCasts.unsafeCast(MFAPollStatusActivityBase.this));
		}
	}
}
