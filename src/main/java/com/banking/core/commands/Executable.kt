/*
 * A single-method contract for anything that can be started with execute.
 */
package com.banking.core.commands

interface Executable {
  fun execute()
}
