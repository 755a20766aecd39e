/*
 * Contract with a single call that requests the pre-login configuration.
 */
package refresh

interface LandingPageContract {
    fun fetchPreLoginConfig()
}
