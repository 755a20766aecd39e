/*
 * Creates default dependencies: each call returns a new DefaultHeaderData as a RequestHeaderData,
 * or a new AppNavigator as a Navigator.
 */
package app.di

import app.headers.RequestHeaderData
import app.headers.defaults.DefaultHeaderData
import app.navigation2.Navigator
import app.navigation3.AppNavigator

class ServiceProvider {
    fun createHeaderData(): RequestHeaderData {
        return DefaultHeaderData()
    }
    
    fun createNavigator(): Navigator {
        return AppNavigator()
    }
}
