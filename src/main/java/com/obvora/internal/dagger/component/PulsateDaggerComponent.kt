/*
 * Declares the singleton Dagger graph for the SDK. The seven listed modules supply the bindings,
 * and each method below is a provision method that hands one object from that graph to code
 * outside it. Bindings marked @Singleton in the modules are created once per component instance
 * and then shared, so every caller of dataManager() or gson() on the same component gets the same
 * object. PulsateAppContextModule takes the Application in its constructor, so it has to be passed
 * in when the component is built; the database and the interceptors both depend on that
 * Application.
 */
package com.obvora.internal.dagger.component

import android.app.Application
import com.google.gson.Gson
import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateNetworkConnectionMonitor
import com.obvora.internal.dagger.module.PulsateAppContextModule
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule
import com.obvora.internal.dagger.module.PulsateDataManagerModule
import com.obvora.internal.dagger.module.PulsateUseCaseModule
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule
import com.obvora.internal.features.debug.PulsateDebugManager
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.feed.dagger.PulsateFeedModule
import com.obvora.internal.features.feed.feed.domain.use_case.PulsateFeedUseCases
import com.obvora.internal.features.location.PulsateLocationManagerPrivate
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleManager
import com.obvora.internal.pulsate.PulsateManager
import com.obvora.internal.util.PulsateUtils
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [PulsateBaseNetworkModule::class, PulsateDataManagerModule::class, PulsateUseCaseModule::class,
    PulsateAppContextModule::class, PulsateNewRelicModule::class, PulsateAnalyticsModule::class, PulsateFeedModule::class])
interface PulsateDaggerComponent {
    fun application(): Application
    fun pulsate(): Pulsate
    fun dataManager(): PulsateDataManager
    fun pulsateLifecycleManager(): PulsateLifecycleManager
    fun userUseCases(): PulsateUserUseCases
    fun pulsateNewRelicManager(): PulsateNewRelicManager
    fun settingsUseCases(): PulsateSettingsUseCases
    fun gson(): Gson
    fun inboxManager(): PulsateInboxManager
    fun feedUseCases(): PulsateFeedUseCases
    fun pulsateDebugManager(): PulsateDebugManager
    fun locationManager(): PulsateLocationManagerPrivate
    fun networkConnectionMonitor(): PulsateNetworkConnectionMonitor
    fun utils(): PulsateUtils
    fun pulsateManager(): PulsateManager
}
