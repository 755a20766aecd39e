/*
 * Connects a controller to its AccountPreferencesStateManager, which ViewModelProvider scopes to
 * the controller. The display, presenter and repository are built and the presenter started only
 * when the manager has no presenter yet. Every call then hands the manager to the controller.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.ViewModelProvider
import app.accountpreferences.presenter.AccountPreferencesPresenter as AccountPreferencesDisplay
import app.accountpreferences.AccountPreferencesPresenterImpl
import repository.AccountPreferencesRepository
import java.lang.ref.WeakReference

internal object AccountPreferencesBinder {

	@JvmStatic
	internal fun bind(controller: AccountPreferencesController) {
		val manager = ViewModelProvider(controller,
			AccountPreferencesStateManagerFactory())[AccountPreferencesStateManager::class.java]
		// A manager reused from the controller's ViewModelStore keeps its presenter, so this block
		// runs and start() is called only once per manager.
		if (manager.presenter == null) {
			val view = AccountPreferencesDisplay()

			val presenter = AccountPreferencesPresenterImpl()

			val repository = AccountPreferencesRepository(controller.applicationContext)

			presenter.presenter = view
			presenter.repository = repository
			manager.presenter = presenter

			// The display holds the manager weakly, so this link alone does not keep the manager
			// alive.
			view.controller = WeakReference(manager)
			presenter.start()
		}
		controller.bindViewModel(manager)
	}
}
