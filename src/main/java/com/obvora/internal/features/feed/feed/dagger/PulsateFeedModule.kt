/*
 * Builds the feed data chain in order: database to feed DAO, DAO to repository, then repository
 * and user repository to a bundle of four use cases. Each provider only constructs objects from
 * its arguments, so any scoping or sharing of instances is decided by whatever calls these
 * methods.
 */
package com.obvora.internal.features.feed.feed.dagger

import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.feed.feed.domain.use_case.PulsateFeedUseCases
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateGetFeed
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateGetMessages
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateInsertFeed
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateInsertMessages

class PulsateFeedModule {
    fun providePulsateFeedRepo(feedDao: PulsateFeedDao): PulsateFeedRepo {
        return PulsateFeedRepo(feedDao)
    }

    fun providePulsateFeedUseCases(
        repo: PulsateFeedRepo,
        userRepo: PulsateUserRepo
    ): PulsateFeedUseCases {
        // All four actions get the same repo and userRepo instances passed in here, so reads and
        // writes of the inbox and messages go through one repository.
        return PulsateFeedUseCases(
            getFeed = PulsateGetFeed(repo, userRepo),
            getMessages = PulsateGetMessages(repo, userRepo),
            insertFeed = PulsateInsertFeed(repo, userRepo),
            insertMessages = PulsateInsertMessages(repo, userRepo)
        )
    }

    /**
     * The returned DAO is the one providePulsateFeedRepo takes, linking the database to the
     * repository.
     */
    fun providePulsateInboxDao(appDatabase: PulsateAppDatabase): PulsateFeedDao {
        return appDatabase.pulsateFeedDao()
    }
}
