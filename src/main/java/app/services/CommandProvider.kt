/*
 * Declares one factory method that supplies the CacheManager commands object.
 */
package app.services

import com.banking.core.commands.CacheManager

interface CommandProvider {
    fun createCommands(): CacheManager
}
