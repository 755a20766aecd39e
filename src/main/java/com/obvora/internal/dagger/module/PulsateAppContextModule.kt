/*
 * Supplies the Application passed to its constructor as a singleton binding, so any member of the
 * graph can depend on it.
 */
package com.obvora.internal.dagger.module

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PulsateAppContextModule(private val mApplication: Application) {

    @Provides
    @Singleton
    fun application(): Application {
        return mApplication
    }

}
