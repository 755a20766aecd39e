package app.modules

class ModuleRegistryHolder {
    /**
     * Stays null until setModuleRegistry is called.
     */
    private var moduleRegistry: ContactLookupCache? = null

    fun getModuleRegistry(): ContactLookupCache? {
        return moduleRegistry
    }

    fun setModuleRegistry(moduleRegistry: ContactLookupCache) {
        this.moduleRegistry = moduleRegistry
    }
}
