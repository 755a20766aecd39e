/*
 * Activity that shows one fragment container in sensor landscape orientation, with the home button
 * hidden and no theme applied.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class AlvetecImageProcessingActivity extends IFSActivityController {
	// ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
	@Override
	public int getDefaultOrientation() {
		return 6;
	}

	@Override
	public void applyTheme() {
		// An empty body means the inherited theming step does nothing for this screen.
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper.setHomeVisible(false);
		// The layout gets this single container id for its fragment.
		int[] container_frag = new int[] { R.id.fragment_rdcVertifyImageProcessing };
		setContentViewWithFragments(R.layout.vertify_processing_activity, container_frag);
	}

}
