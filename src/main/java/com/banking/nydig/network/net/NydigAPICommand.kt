/*
 * Base class for network commands that call the crypto endpoints, giving each subclass the
 * NydigAPI instance from the application's Hilt entry point.
 */
package com.banking.nydig.network.net

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.commands.BaseNetworkCommand
import com.banking.nydig.network.NydigAPIInterface

import dagger.hilt.android.EntryPointAccessors

abstract class NydigAPICommand<T>(commandListener: BaseCommand.CommandListener, context: Context) :
    BaseNetworkCommand<T>(commandListener, context) {

  /**
   * The entry point is looked up once per command, when it is constructed, and the !! throws
   * NullPointerException if nydigAPI is null.
   */
  var api: NydigAPI = EntryPointAccessors.fromApplication(context, NydigAPIInterface::class.java).nydigAPI!!
}
