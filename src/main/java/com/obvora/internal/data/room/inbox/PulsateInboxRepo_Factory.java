/*
 * Dagger factory that builds a PulsateInboxRepo from an inbox DAO obtained through the given
 * provider.
 */
package com.obvora.internal.data.room.inbox;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsateInboxRepo_Factory implements Factory {
    private final Provider<PulsateInboxDao> mPulsateInboxDaoProvider;

    public PulsateInboxRepo_Factory(Provider<PulsateInboxDao> provider) {
        this.mPulsateInboxDaoProvider = provider;
    }

    public static PulsateInboxRepo_Factory create(Provider<PulsateInboxDao> provider) {
        return new PulsateInboxRepo_Factory(provider);
    }

    /**
     * Builds the repo directly from a DAO the caller already holds, bypassing the provider.
     */
    public static PulsateInboxRepo newInstance(PulsateInboxDao pulsateInboxDao) {
        return new PulsateInboxRepo(pulsateInboxDao);
    }

    @Override // javax.inject.Provider
    public PulsateInboxRepo get() {
        return newInstance(this.mPulsateInboxDaoProvider.get());
    }
}
