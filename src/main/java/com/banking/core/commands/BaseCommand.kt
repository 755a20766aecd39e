package com.banking.core.commands

import java.lang.ref.WeakReference

abstract class BaseCommand(commandListener: CommandListener) : Executable {
    /**
     * Held weakly so a pending command does not keep its listener alive.
     */
    private var listenerWeakReference: WeakReference<CommandListener>? = WeakReference(commandListener)

    var isCancelled: Boolean = false
    open val commandListener: CommandListener?
        get() = listenerWeakReference?.get()

    abstract fun onExecute()

    /**
     * Cancel this command
     */
    open fun cancel() {
        // Clearing the reference makes commandListener return null from then on.
        isCancelled = true
        listenerWeakReference?.clear()
    }

    override fun execute() {
        onExecute()
    }

    interface CommandListener
}
