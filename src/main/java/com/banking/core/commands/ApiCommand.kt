package com.banking.core.commands

import android.content.Context
import app.injectors.AppScopeInjector
import app.network2.BankingApi
import dagger.hilt.android.EntryPointAccessors

/**
 * Base for commands that call the network API; subclasses build a call in onExecute and enqueue it
 * with this command as the callback.
 */
abstract class ApiCommand<T>(commandListener: BaseCommand.CommandListener, context: Context) :
  BaseNetworkCommand<T>(commandListener, context) {

  // The REST API the application component holds, reached from the given context
  val api: BankingApi = EntryPointAccessors.fromApplication(context, AppScopeInjector::class.java).networkClient()

}
