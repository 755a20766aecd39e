/*
 * Turns activity and fragment resume and pause events from the lifecycle listener into timed
 * screen records, then stores them through the analytics use cases. A resume creates a record with
 * a start time and keeps it in an in-memory map keyed by the screen object's toString(). The
 * matching pause stamps the end time, drops the record from the map and inserts it inside a
 * coroutine. A record is therefore saved only when a pause follows a resume of the same object.
 */
package com.obvora.internal.features.analytics

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickButtonActivity
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.util.PulsateCallToActionActivity

import kotlinx.coroutines.launch

class PulsateAnalyticsManager(
  private val mUseCases: PulsateAnalyticsUseCases
) : PulsateLifecycleListener() {

  /**
   * Open records, one per resumed screen, keyed by activity.toString() or fragment.toString() so
   * the pause of that same instance finds its record; a second resume under the same key replaces
   * the earlier record without saving it.
   */
  private val mScreenRecordMap = HashMap<String, PulsateScreenRecordDBO>()

  init {
    log("PulsateAnalyticsManager - init")
  }

  private fun handleActivityPause(activity: Activity) {
    log("PulsateAnalyticsManager - handleActivityPause(activity == $activity)")
    val activityName = activity.javaClass.simpleName
    if(!shouldLogActivity(activityName)){
      return
    }
    // A pause with no matching resume finds nothing here and saves nothing.
    mScreenRecordMap[activity.toString()]?.also { screenRecordDBO ->

      screenRecordDBO.setEndAt()
      // Removing the record before the insert means a repeated pause for the same object does not
      // save it twice.
      mScreenRecordMap.remove(activity.toString())

      // The insert runs in mScope with mHandler, so this method returns before the record is
      // written.
      mScope.launch(mHandler) {
        mUseCases.insertAnalytics(screenRecordDBO)
      }
    }
  }

  private fun handleActivityResume(activity: Activity) {
    log("PulsateAnalyticsManager - handleActivityResume(activity == $activity)")
    val activityName = activity.javaClass.simpleName
    if(!shouldLogActivity(activityName)){
      return
    }
    // startAt is in whole seconds, for example 12_345 ms becomes 12.
    mScreenRecordMap[activity.toString()] = PulsateScreenRecordDBO(
      name = activity.javaClass.simpleName,
      startAt = System.currentTimeMillis() / 1000
    )
  }

  private fun handleFragmentPause(fragment: Fragment) {
    log("PulsateAnalyticsManager - handleFragmentPause(fragment == $fragment)")
    // NavHostFragment is skipped here and on resume, so it never gets a record.
    if(fragment.javaClass.simpleName == NavHostFragment::class.java.simpleName){
      return
    }
    mScreenRecordMap[fragment.toString()]?.also { screenRecordDBO ->

      screenRecordDBO.setEndAt()
      mScreenRecordMap.remove(fragment.toString())

      mScope.launch(mHandler) {
        mUseCases.insertAnalytics(screenRecordDBO)
      }

      log("PulsateAnalyticsManager - handleFragmentPause() - screenRecordDBO != null - save screen record - $screenRecordDBO")
    } ?: run {
      // Reached when this fragment was never recorded by handleFragmentResume or its record was
      // already removed by an earlier pause.
      log("PulsateAnalyticsManager - handleFragmentPause() - screenRecordDBO == null - failed to save screen record")
    }
  }

  private fun handleFragmentResume(fragment: Fragment) {
    log("PulsateAnalyticsManager - handleFragmentResume(fragment == $fragment)")

    var tag = fragment.javaClass.simpleName

    if(tag == NavHostFragment::class.java.simpleName){
      return
    }

    // Like activities, the start time is in whole seconds.
    val startedAt = System.currentTimeMillis() / 1000

    // Known Pulsate fragments get readable names: PulsateThreadFragment and
    // PulsateCardThreadFragment both become "Pulsate Conversation", and a Pulsate name not listed
    // keeps its class name.
    if(tag.contains("Pulsate")){
      when(tag){
        "PulsateCardFrontFragment" -> tag = "Pulsate Single Card"
        "PulsateFeedFragment" -> tag = "Pulsate Feed"
        "PulsateCardBackFragment" -> tag = "Pulsate Card Back"
        "PulsateThreadFragment" -> tag = "Pulsate Conversation"
        "PulsateCardThreadFragment" -> tag = "Pulsate Conversation"
      }
    }

    val screenRecordDBO = PulsateScreenRecordDBO(
      name = tag,
      startAt = startedAt
    )

    log("PulsateAnalyticsManager - handleFragmentResume() - ${fragment.javaClass.simpleName} added to mScreenRecordMap - $screenRecordDBO")

    // Unlike activities, fragments whose names contain "Pulsate" are still recorded, only under
    // the mapped name.
    mScreenRecordMap[fragment.toString()] = screenRecordDBO
  }

  //---------------------------------------------------------------------------------------
  // helpers
  private fun log(s: String) = PulsateDebugLogger.showLog(
    PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER,
    PulsateLogTag.PULSATE_ANALYTICS_MANAGER,
    s
  )
  /**
   * Returns false for the three named helper activities and for any other activity whose simple
   * name contains "Pulsate", so none of them get screen records.
   */
  private fun shouldLogActivity(activityName: String): Boolean {
    if(activityName == PulsateCallToActionActivity::class.java.simpleName) return false
    if(activityName == PulsateNotificationClickActivity::class.java.simpleName) return false
    if(activityName == PulsateNotificationClickButtonActivity::class.java.simpleName) return false
    if(activityName.contains("Pulsate")) return false
    return true
  }
  //---------------------------------------------------------------------------------------
  // pulsate lifecycle
  override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
    log("PulsateAnalyticsManager - onPulsateActivityEvent()")
    // Only resume and pause matter here; every other activity event is ignored.
    when (event) {
      is PulsateActivityEvent.OnActivityResumed -> {
        handleActivityResume(event.activity)
      }
      is PulsateActivityEvent.OnActivityPaused -> {
        handleActivityPause(event.activity)
      }
      else -> {}
    }
  }

  /**
   * App events are only logged and produce no records.
   */
  override fun onPulsateAppEvent(event: PulsateAppEvent) {
    log("PulsateAnalyticsManager - onPulsateAppEvent()")
  }

  override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
    log("PulsateAnalyticsManager - onPulsateFragmentEvent(event == $event)")

    // Fragment resume and pause feed the same map as activities; other fragment events are
    // ignored.
    when (event) {
      is PulsateFragmentEvent.OnFragmentResumed -> {
        handleFragmentResume(event.fragment)
      }
      is PulsateFragmentEvent.OnFragmentPaused -> {
        handleFragmentPause(event.fragment)
      }
      else -> {}
    }//end when

  }

  /**
   * Session events are only logged and produce no records.
   */
  override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
    log("PulsateAnalyticsManager - onPulsateSessionEvent()")
  }
}
