package app.contacts

/**
 * Lets the web page ask which of the bridge's permissions are granted.
 */
interface PermissionApi {
    fun checkPermissions()
}
