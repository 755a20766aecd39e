/*
 * Exposes the local Room storage to the graph. One PulsateAppDatabase is built from the
 * Application, every DAO is obtained from that database, and each repository wraps the DAO it
 * reads and writes. All bindings are @Singleton, so every repository in a component shares the
 * same database instance and the same DAO objects. The module includes the network module, so
 * installing it also brings in the HTTP bindings.
 */
package com.obvora.internal.dagger.module

import android.app.Application
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.beacon.PulsateBeaconDao
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.inbox.PulsateInboxDao
import com.obvora.internal.data.room.inbox.PulsateInboxRepo
import com.obvora.internal.data.room.location.PulsateLocationDao
import com.obvora.internal.data.room.location.PulsateLocationRepo
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao
import com.obvora.internal.data.room.logs.PulsateJobLogsDao
import com.obvora.internal.data.room.logs.PulsateLogsDao
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import com.obvora.internal.data.room.polygon.PulsatePolygonDao
import com.obvora.internal.data.room.polygon.PulsatePolygonRepo
import com.obvora.internal.data.room.settings.PulsateSettingsDao
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(includes = [PulsateBaseNetworkModule::class])
class PulsateDataManagerModule() {
    @Provides
    @Singleton
    fun provideAppDatabase(application: Application): PulsateAppDatabase {
        return PulsateAppDatabase.getInstance(application)
    }

    /**
     * The DAOs come from the database's accessors; providing them as separate bindings lets each
     * repository depend on one DAO instead of on the whole database.
     */
    @Provides
    @Singleton
    fun providePulsateUserDao(appDatabase: PulsateAppDatabase): PulsateUserDao {
        return appDatabase.pulsateUserDao()
    }

    /**
     * Each repository gets only its own DAO. The user, inbox, settings, location, geofence, beacon
     * and polygon repositories all follow this one-DAO shape.
     */
    @Provides
    @Singleton
    fun providePulsateUserRepo(userDao: PulsateUserDao): PulsateUserRepo {
        return PulsateUserRepo(userDao)
    }

    @Provides
    @Singleton
    fun providePulsateInboxDao(appDatabase: PulsateAppDatabase): PulsateInboxDao {
        return appDatabase.pulsateInboxDao()
    }

    @Provides
    @Singleton
    fun providePulsateInboxRepo(inboxDao: PulsateInboxDao): PulsateInboxRepo {
        return PulsateInboxRepo(inboxDao)
    }

    @Provides
    @Singleton
    fun providePulsateSettingsDao(appDatabase: PulsateAppDatabase): PulsateSettingsDao {
        return appDatabase.pulsateSettingsDao()
    }

    @Provides
    @Singleton
    fun providePulsateSettingsRepo(settingsDao: PulsateSettingsDao): PulsateSettingsRepo {
        return PulsateSettingsRepo(settingsDao)
    }

    /**
     * The four log DAOs are provided separately so they can be combined in providePulsateLogsRepo
     * below.
     */
    @Provides
    @Singleton
    fun providePulsateLogsDao(appDatabase: PulsateAppDatabase): PulsateLogsDao {
        return appDatabase.pulsateLogsDao()
    }

    @Provides
    @Singleton
    fun providePulsateGeofenceLogsDao(appDatabase: PulsateAppDatabase): PulsateGeofenceLogsDao {
        return appDatabase.pulsateGeofenceLogsDao()
    }

    @Provides
    @Singleton
    fun providePulsateBeaconLogsDao(appDatabase: PulsateAppDatabase): PulsateBeaconLogsDao {
        return appDatabase.pulsateBeaconLogsDao()
    }

    @Provides
    @Singleton
    fun providePulsateJobLogsDao(appDatabase: PulsateAppDatabase): PulsateJobLogsDao {
        return appDatabase.pulsateJobLogsDao()
    }

    /**
     * This is the only repository built from several DAOs: the general, geofence, beacon and job
     * log DAOs plus the New Relic DAO, passed in that constructor order. No method in this module
     * provides PulsateNewRelicDao, so that binding has to come from another module in the same
     * component.
     */
    @Provides
    @Singleton
    fun providePulsateLogsRepo(
        logsDao: PulsateLogsDao,
        geofenceLogsDao: PulsateGeofenceLogsDao,
        beaconLogsDao: PulsateBeaconLogsDao,
        jobLogsDao: PulsateJobLogsDao,
        newRelicDao: PulsateNewRelicDao
    ): PulsateLogsRepo {
        return PulsateLogsRepo(logsDao, geofenceLogsDao, beaconLogsDao, jobLogsDao, newRelicDao)
    }

    @Provides
    @Singleton
    fun providePulsateLocationDao(appDatabase: PulsateAppDatabase): PulsateLocationDao {
        return appDatabase.pulsateLocationDao()
    }

    @Provides
    @Singleton
    fun providePulsateLocationRepo(locationDao: PulsateLocationDao): PulsateLocationRepo {
        return PulsateLocationRepo(locationDao)
    }

    @Provides
    @Singleton
    fun providePulsateGeofenceDao(appDatabase: PulsateAppDatabase): PulsateGeofenceDao {
        return appDatabase.pulsateGeofenceDao()
    }

    @Provides
    @Singleton
    fun providePulsateGeofenceRepo(geofenceDao: PulsateGeofenceDao): PulsateGeofenceRepo {
        return PulsateGeofenceRepo(geofenceDao)
    }

    @Provides
    @Singleton
    fun providePulsateBeaconDao(appDatabase: PulsateAppDatabase): PulsateBeaconDao {
        return appDatabase.pulsateBeaconDao()
    }

    @Provides
    @Singleton
    fun providePulsateBeaconRepo(beaconDao: PulsateBeaconDao): PulsateBeaconRepo {
        return PulsateBeaconRepo(beaconDao)
    }

    /**
     * Polygon storage follows the same DAO-then-repository pair as geofences and beacons.
     */
    @Provides
    @Singleton
    fun providePulsatePolygonDao(appDatabase: PulsateAppDatabase): PulsatePolygonDao {
        return appDatabase.pulsatePolygonDao()
    }

    @Provides
    @Singleton
    fun providePulsatePolygonRepo(polygonDao: PulsatePolygonDao): PulsatePolygonRepo {
        return PulsatePolygonRepo(polygonDao)
    }
}
