/*
 * Dagger factory that builds a PulsateGeofenceRepo around a DAO drawn from the supplied provider.
 */
package com.obvora.internal.data.room.geofence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateGeofenceRepo_Factory implements Factory {
    private final Provider<PulsateGeofenceDao> mPulsateGeofenceDaoProvider;

    public PulsateGeofenceRepo_Factory(Provider<PulsateGeofenceDao> provider) {
        this.mPulsateGeofenceDaoProvider = provider;
    }

    public static PulsateGeofenceRepo_Factory create(Provider<PulsateGeofenceDao> provider) {
        return new PulsateGeofenceRepo_Factory(provider);
    }

    /**
     * Lets code that already holds a DAO build the repo without going through a provider.
     */
    public static PulsateGeofenceRepo newInstance(PulsateGeofenceDao pulsateGeofenceDao) {
        return new PulsateGeofenceRepo(pulsateGeofenceDao);
    }

    @Override // javax.inject.Provider
    public PulsateGeofenceRepo get() {
        return newInstance(this.mPulsateGeofenceDaoProvider.get());
    }
}
