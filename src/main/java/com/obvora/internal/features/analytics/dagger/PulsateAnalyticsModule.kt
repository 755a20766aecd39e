/*
 * Dagger module that builds the analytics chain. It gets the DAO from PulsateAppDatabase, wraps
 * that DAO in a repo, and bundles insert, get-all and delete-all actions over the repo into
 * PulsateAnalyticsUseCases.
 */
package com.obvora.internal.features.analytics.dagger

import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateDeleteAllAnalytics
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateGetAllAnalytics
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateInsertAnalytics

import dagger.Module
import dagger.Provides

@Module
class PulsateAnalyticsModule {

  @Provides
  fun providePulsateAnalyticsDao(appDatabase: PulsateAppDatabase): PulsateAnalyticsDao = appDatabase.pulsateAnalyticsDao()

  @Provides
  fun providePulsateAnalyticsRepo(analyticsDao: PulsateAnalyticsDao): PulsateAnalyticsRepo = PulsateAnalyticsRepo(analyticsDao)

  /**
   * None of these providers is scoped, so each request for use cases builds a new repo and new
   * action objects, and the three actions share that one repo.
   */
  @Provides
  fun providePulsateAnalyticsUseCases(repo: PulsateAnalyticsRepo): PulsateAnalyticsUseCases = PulsateAnalyticsUseCases(
    insertAnalytics = PulsateInsertAnalytics(repo),
    getAllAnalytics = PulsateGetAllAnalytics(repo),
    deleteAllAnalytics = PulsateDeleteAllAnalytics(repo)
  )
}
