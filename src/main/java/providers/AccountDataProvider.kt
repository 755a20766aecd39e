/*
 * Declares one source of account data, returned as a Navigator.
 */
package providers

import app.navigation2.Navigator

interface AccountDataProvider {
    fun getAccountData(): Navigator
}
