/*
 * Holds one nullable ModuleRegistry reference. The getter returns null until setModuleRegistry is
 * called, and each later call replaces the stored registry.
 */
package app.modules

import expo.modules.core.ModuleRegistry

class ModuleRegistryHolder {
    private var moduleRegistry: ModuleRegistry? = null

    fun getModuleRegistry(): ModuleRegistry? {
        return moduleRegistry
    }

    fun setModuleRegistry(moduleRegistry: ModuleRegistry) {
        this.moduleRegistry = moduleRegistry
    }
}
