package com.banking.core.commands

import android.content.Context
import app.network2.NetworkApi
import injection.Injector
import api.ApiFactory

/**
 * Base for commands that call the network API; subclasses build a call in onExecute and enqueue it
 * with this command as the callback.
 */
abstract class ApiCommand<T>(commandListener: BaseCommand.CommandListener, context: Context) :
  BaseNetworkCommand<T>(commandListener, context) {

  // Network API resolved through the injector for the given context
  val api: NetworkApi = Injector.provide(context, ApiFactory::class.java).build()

}
