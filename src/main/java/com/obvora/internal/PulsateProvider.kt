/*
 * Lazily builds one shared Dagger component for the library and exposes it through getDI. The
 * content provider's onCreate triggers creation using the application context, so the component
 * normally exists before any other code asks for it. Callers that run before that must pass an
 * Application to getDI, or the lookup fails. Every query, insert, update, delete and type request
 * is a no-op.
 */
package com.obvora.internal

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri

import com.obvora.internal.dagger.component.DaggerPulsateDaggerComponent
import com.obvora.internal.dagger.component.PulsateDaggerComponent
import com.obvora.internal.dagger.module.PulsateAppContextModule
import com.obvora.internal.dagger.module.PulsateDataManagerModule
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule

import timber.log.Timber

internal class PulsateProvider : ContentProvider() {

    companion object {
        /**
         * Volatile because getDI reads it outside the lock, so a component published by
         * createPulsate on another thread is seen at once.
         */
        @Volatile
        private var instance: PulsateDaggerComponent? = null

        @JvmStatic
        fun getDI(application: Application? = null): PulsateDaggerComponent {
            return when {
                instance != null -> instance!!
                else -> {
                    if (application != null) {
                        createPulsate(application)
                    }
                    instance!!
                }
            }
        }

        fun createPulsate(application: Application) {
            // The null check sits inside the lock, so two threads racing here build and initialise
            // only one component.
            synchronized(this) {
                when {
                    instance == null -> {

                        DaggerPulsateDaggerComponent
                            .builder()
                            .pulsateAppContextModule(PulsateAppContextModule(application))
                            .pulsateDataManagerModule(PulsateDataManagerModule())
                            .pulsateAnalyticsModule(PulsateAnalyticsModule())
                            .pulsateNewRelicModule(PulsateNewRelicModule())
                            .build()
                            .apply {
                                // Published before initWithDefaults runs, so code reached during
                                // initialisation can call getDI() without an Application and get
                                // this component.
                                instance = this
                                pulsate().initWithDefaults()
                            }
                    }
                }
            }
        }
    }

    init {
        // Runs on every construction of the provider, planting another debug tree each time.
        Timber.plant(Timber.DebugTree())
    }

    override fun attachInfo(context: Context, providerInfo: ProviderInfo) {
        // Throws when the authority equals this fixed literal, which the message ties to a missing
        // applicationId.
        if ("com.obvora.pulsate" == providerInfo.authority) {
            throw IllegalStateException("Incorrect provider authority in manifest. Most likely due to a " + "missing applicationId variable in application's build.gradle.")
        }
        super.attachInfo(context, providerInfo)
    }

    /**
     * The provider serves no data: deletes and updates report 0 rows, and inserts and queries
     * return null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun onCreate(): Boolean {
        // Throws ClassCastException if the provider's context is not the Application.
        val context = context as Application
        createPulsate(context)
        return false
    }

    override fun query (
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
    ): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
