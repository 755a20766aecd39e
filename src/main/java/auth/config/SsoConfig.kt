/*
 * Exposes read-only SSO settings: title, app data, application name, loader value and URL.
 */
package auth.config

interface SsoConfig {
   fun getTitle(): String?
   fun getAppData(): Map<String, Map<String, String>>
   fun getApplicationName(): String
   fun getLoaderValue(): String
   fun getUrl(): String
}
