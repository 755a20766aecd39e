/*
 * Maps a module class name to a priority. Only the listed updates package gets 10; null or
 * unlisted names get 0.
 */
package app.modules

object ModulePriorities {
    private val priorities: Map<String, Int> = mapOf("expo.modules.updates.UpdatesPackage" to 10)
    fun getPriority(moduleName: String?): Int {
        return if (moduleName == null) 0 else priorities[moduleName] ?: 0
    }
}
