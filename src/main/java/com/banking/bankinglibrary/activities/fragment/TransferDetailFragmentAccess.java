/*
 * Sets a TransferDetailFragment's transferController field from outside that fragment, through one
 * static method.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.navigation2.Navigator;

/**
 * Assigns the navigator of a TransferDetailFragment.
 */
public final class TransferDetailFragmentAccess {
	public static void setDetailsHolder(TransferDetailFragment fragment, Navigator transferController) {
		fragment.transferController = transferController;
	}
}
