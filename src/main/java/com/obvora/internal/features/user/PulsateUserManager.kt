/*
 * Collects user profile fields, custom attributes and counters through the use cases, sends custom
 * and revenue events to the data manager, and shows any in-app notification that comes back from
 * those sends. Attribute and counter changes are only stored locally as pending updates. They
 * reach the server when sendUpdateUserRequest runs, which happens on a session start that reports
 * a changed alias, on logout, or on forceAttributeSync. Almost all work runs in coroutines on the
 * inherited mScope with mHandler, so the public methods return before their data is stored. A
 * mutex keeps flushes of pending updates from running at the same time.
 */
package com.obvora.internal.features.user

import android.app.Application
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.user.use_case.PulsateUserField
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Receives lifecycle callbacks as a PulsateLifecycleListener, but only session events lead to any
 * work. It also implements the public user API.
 */
class PulsateUserManager(
    val application: Application,
    val pulsateInAppManager: PulsateInAppManager,
    val pulsateDataManager: PulsateDataManager,
    private val pulsateUserUseCases: PulsateUserUseCases,
) : PulsateLifecycleListener(), IPulsateUserManager {

    // region VARIABLES
    private val mutex = Mutex()
    // endregion

    // region INIT

    init {
        log("PulsateUserManager - init")
    }

    // endregion

    // region PRIVATE FUNCTIONS

    private fun handleCreateEvent(customEvents: List<PulsateCustomEvent>): Observable<PulsateInAppNotification> {
        log("PulsateUserManager - handleCreateEvent(customEvents = $customEvents)")
        // Used by createEvent and createEvents, while the revenue methods call sendCustomEvents
        // directly. The caller subscribes to the returned stream, and each emitted notification is
        // an in-app message to show.
        return pulsateDataManager.sendCustomEvents(customEvents)
    }

    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateUserManager - handleSessionEvent()")
        // Only session start and logout do anything. Block, end and default are deliberately empty
        // branches.
        when (event) {
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                // The flush is launched in its own coroutine and is not awaited, so it may still
                // be running while the start data below is stored.
                if (event.aliasChanged) sendUpdateUserRequest()
                // Push and avatar data are stored only when the start succeeded and returned a
                // payload. A failed start, or a null payload, leaves the stored values unchanged.
                if (event.success) {
                    event.pulsateStartAndGetData?.let {
                        handleStartPulsateSessionEvent(it)
                    }
                }
            }

            is PulsateSessionEvent.OnPulsateSessionBlock -> {
            }

            is PulsateSessionEvent.OnPulsateSessionEnd -> {
            }

            is PulsateSessionEvent.OnDefault -> {}
            is PulsateSessionEvent.OnPulsateLogout -> {
                // Pending updates are flushed before the alias is cleared. Both steps run in
                // separate coroutines, and neither waits for the other.
                sendUpdateUserRequest()
                mScope.launch(mHandler) {
                    pulsateUserUseCases.setActiveUserAlias("")
                }
            }
        }
    }

    private fun handleStartPulsateSessionEvent(data: PulsateStartAndGetData) {
        log("PulsateUserManager - handleStartPulsateSessionEvent()")
        mScope.launch(mHandler) {
            // The stored flag is the inverse of the opt-out. For example, optedOutOfPush = true is
            // stored as "false", and false is stored as "true".
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_PUSH, if (!data.optedOutOfPush) "true" else "false")
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_AVATAR, data.userAvatarUrl)
        }
    }

    private fun log(s: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_USER_MANAGER,
            PulsateLogTag.PULSATE_USER_MANAGER,
            s
        )
    }

    // Sends the user update only when there are pending actions or updates
    private fun sendUpdateUserRequest() {
        mScope.launch(mHandler) {
            // withLock releases the mutex even on the early return@launch below. A second trigger,
            // such as logout followed by forceAttributeSync, therefore waits instead of reading
            // and sending the same pending lists in parallel.
            mutex.withLock {
                val userActions = pulsateUserUseCases.getUserActions()
                val userUpdates = pulsateUserUseCases.getUserUpdates()
                if (userActions.isEmpty() && userUpdates.isEmpty()) return@launch
                try {
                    // awaitFirst suspends until updateUser emits once. If the stream fails, or
                    // completes without emitting, the exception is caught below.
                    pulsateDataManager.updateUser().awaitFirst()
                } catch (e: Throwable) {
                    // Failures are reported and swallowed, so a failed flush never cancels the
                    // scope or reaches the caller.
                    PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
                }
            }
        }
    }

    private fun updateProperty(
        updateType: String,
        propertyName: String,
        propertyValue: String,
        valueType: String
    ) {
        log("PulsateUserManager - updateProperty(updateType = $updateType, propertyName = $propertyName, propertyValue = $propertyValue, valueType = $valueType)")
        // An empty update type or an empty name is dropped without storing anything. An empty
        // value is still stored.
        if (updateType.isEmpty() || propertyName.isEmpty()) return

        mScope.launch(mHandler) {
            // The use case takes the name first and the update type second, which is not the order
            // of this method's own parameters.
            pulsateUserUseCases.insertUserUpdates(
                propertyName,
                updateType,
                propertyValue,
                valueType
            )
        }
    }

    // endregion

    // region OVERRIDE FUNCTIONS

    // region LIFECYCLE EVENTS
    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
    }

    /**
     * This is the only lifecycle override with a body. Activity, app and fragment events are
     * ignored.
     */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    // endregion

    // region UPDATE PROPERTIES

    override fun createAttribute(attributeName: String, attributeValueString: String) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueString = $attributeValueString)")
        // Every attribute overload stores the value as text with a type label. For example,
        // createAttribute("level", 3) stores ("level", "update", "3", "Integer").
        updateProperty("update", attributeName, attributeValueString, "String")
    }

    override fun createAttribute(attributeName: String, attributeValueInt: Int) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueInt = $attributeValueInt)")
        updateProperty("update", attributeName, attributeValueInt.toString(), "Integer")
    }

    override fun createAttribute(attributeName: String, attributeValueFloat: Float) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueFloat = $attributeValueFloat)")
        // Float.toString gives Kotlin's shortest form, so 1.5f is stored as "1.5".
        updateProperty("update", attributeName, attributeValueFloat.toString(), "Float")
    }

    override fun createAttribute(attributeName: String, attributeValueBool: Boolean) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueBool = $attributeValueBool)")
        updateProperty("update", attributeName, attributeValueBool.toString(), "Boolean")
    }

    override fun createAttribute(attributeName: String, attributeValueDate: Date) {
        log("PulsateUserManager - createAttribute(attributeName = $attributeName, attributeValueDate = $attributeValueDate)")
        // The date is stored as the text from Date.toString, not as a numeric timestamp.
        updateProperty("update", attributeName, attributeValueDate.toString(), "Date")
    }

    override fun incrementCounter(counterName: String, value: Int) {
        log("PulsateUserManager - incrementCounter(counterName = $counterName, value = $value)")
        // An empty name is logged here as an error. updateProperty would also drop it, but without
        // this message.
        if (counterName.isEmpty()) {
            log("PulsateUserManager - incrementCounter() - error - counterName.isEmpty()")
            return
        }
        // The value is not range-checked, so a negative increment such as -2 is stored as "-2".
        updateProperty("increment", counterName, value.toString(), "Integer")
    }

    override fun decrementCounter(counterName: String, value: Int) {
        log("PulsateUserManager - decrementCounter(counterName = $counterName, value = $value)")
        if (counterName.isEmpty()) {
            log("PulsateUserManager - decrementCounter() - error - counterName.isEmpty()")
            return
        }
        // A decrement is stored with its own "decrement" type rather than as a negated increment.
        // The value stays unchanged, so 3 is stored as "3".
        updateProperty("decrement", counterName, value.toString(), "Integer")
    }

    // endregion

    // region CREATE EVENTS

    override fun createEvent(event: String) {
        log("PulsateUserManager - createEvent(event = $event)")
        if (event.isEmpty()) {
            log("PulsateUserManager - createEvent() - event.isEmpty()")
            return
        }

        val customEvents = mutableListOf<PulsateCustomEvent>()
        // The timestamp is in whole seconds, found by integer division. For example, 12345678 ms
        // becomes "12345".
        customEvents.add(PulsateCustomEvent(event, "${System.currentTimeMillis() / 1000}"))
        // The Disposable is not kept, so the send cannot be cancelled from here. Each emitted
        // notification is shown, and errors go to the crash reporter.
        handleCreateEvent(customEvents).subscribe(object : Observer<PulsateInAppNotification> {

            override fun onSubscribe(d: Disposable) {}

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {}

            override fun onNext(inAppNotification: PulsateInAppNotification) {
                pulsateInAppManager.showInAppMessageFromEvent(inAppNotification)
            }
        })
    }

    override fun createEvents(events: List<String>) {
        log("PulsateUserManager - createEvents(events = $events)")
        if (events.isEmpty()) {
            log("PulsateUserManager - createEvents() - events.isEmpty()")
            return
        }

        val customEvents = mutableListOf<PulsateCustomEvent>()
        for (e in events)
            // currentTimeMillis is read once per event, so events in one batch can get timestamps
            // one second apart if the batch crosses a second boundary.
            customEvents.add(PulsateCustomEvent(e, "${System.currentTimeMillis() / 1000}"))
        handleCreateEvent(customEvents).subscribe(object : Observer<PulsateInAppNotification> {

            override fun onSubscribe(d: Disposable) {}

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {}

            override fun onNext(inAppNotification: PulsateInAppNotification) {
                pulsateInAppManager.showInAppMessageFromEvent(inAppNotification)
            }
        })
    }

    /**
     * Unlike createEvent, this method does not check for an empty event name.
     */
    override fun createRevenueEvent(event: PulsateRevenueEvent) {
        log("PulsateUserManager - createRevenueEvent(event = $event)")
        val customEvents = ArrayList<PulsateCustomEvent>()
        customEvents.add(
            PulsateCustomEvent(
                event.mEventName,
                event.mAmount,
                event.mCurrency.mCurrencySymbol,
                "${System.currentTimeMillis() / 1000}"
            )
        )
        // The revenue event carries the amount and the currency symbol, plus the same seconds
        // timestamp as plain events.
        pulsateDataManager.sendCustomEvents(customEvents).subscribe(object : Observer<PulsateInAppNotification> {

            override fun onSubscribe(d: Disposable) {}

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {}

            override fun onNext(pulsateInAppNotification: PulsateInAppNotification) {
                pulsateInAppManager.showInAppMessageFromEvent(pulsateInAppNotification)
            }
        })
    }

    override fun createRevenueEvents(events: List<PulsateRevenueEvent>) {
        log("PulsateUserManager - createRevenueEvents(events = $events)")
        // An empty list is rejected here. A list whose events have empty names is still sent.
        if (events.isEmpty()) {
            log("PulsateUserManager - createRevenueEvents() - events.isEmpty()")
            return
        }

        val customEvents = ArrayList<PulsateCustomEvent>()
        for (e in events)
            customEvents.add(
                PulsateCustomEvent(
                    e.mEventName,
                    e.mAmount,
                    e.mCurrency.mCurrencySymbol,
                    "${System.currentTimeMillis() / 1000}"
                )
            )

        pulsateDataManager.sendCustomEvents(customEvents).subscribe(object : Observer<PulsateInAppNotification> {

            override fun onSubscribe(d: Disposable) {}

            override fun onError(e: Throwable) {
                PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {}

            override fun onNext(pulsateInAppNotification: PulsateInAppNotification) {
                pulsateInAppManager.showInAppMessageFromEvent(pulsateInAppNotification)
            }
        })
    }

    // endregion

    // region PRIVACY

    override fun setPrivacy(privacy: PulsatePrivacy) {
        log("PulsateUserManager - setPrivacy(privacy = $privacy)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_PRIVACY, privacy.value)
            // SUBSCRIBE maps to "subscribe" and UNSUBSCRIBE maps to "unsubscribe". Any other value
            // falls back to "subscribe". The local privacy field is stored before the server
            // request is subscribed.
            pulsateDataManager.setPrivacy(
                if (privacy is PulsatePrivacy.SUBSCRIBE) "subscribe" else if (privacy is PulsatePrivacy.UNSUBSCRIBE) "unsubscribe" else "subscribe"
            ).subscribe(PulsateUserManagerSetPrivacyClosure1x1(this@PulsateUserManager))
        }
    }

    override fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy>?) {
        log("PulsateUserManager - getPrivacy(listener = $listener)")
        mScope.launch(mHandler) {
            try {
                // The stored boolean maps as true to SUBSCRIBE and false to UNSUBSCRIBE. With a
                // null listener the data is still read but nothing is reported.
                listener?.onSuccess(
                    if (pulsateUserUseCases.getUserData().privacy) PulsatePrivacy.SUBSCRIBE else PulsatePrivacy.UNSUBSCRIBE
                )
            } catch (e: Exception) {
                // Only Exception is caught. An exception thrown inside the listener's own
                // onSuccess also ends up in onError.
                listener?.onError(e)
            }
        }
    }

    // endregion

    // region UPDATE USER

    override fun updateAge(age: String) {
        log("PulsateUserManager - updateAge(age = $age)")
        mScope.launch(mHandler) {
            // The age text is stored as given, with no parsing or validation.
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_AGE, age)
        }
    }

    override fun updatePhoneNumber(phoneNumber: String) {
        log("PulsateUserManager - updatePhoneNumber(phoneNumber = $phoneNumber)")
        val phoneUtil = PhoneNumberUtil.getInstance()
        var phoneNumberProto: PhoneNumber?
        try {
            // With no default region, libphonenumber accepts only numbers in international form
            // with a leading '+'. Anything else throws and leads to nothing being stored.
            phoneNumberProto = phoneUtil.parse(phoneNumber, null)
        } catch (e: NumberParseException) {
            phoneNumberProto = null
            PulsateProvider.getDI(application).pulsateNewRelicManager().caughtException(e)
        }
        phoneNumberProto?.let { numberProto ->
            val isValid = phoneUtil.isValidNumber(numberProto)
            // This return leaves updatePhoneNumber entirely, because let is inline. A number that
            // parses but is invalid is dropped without a log.
            if (!isValid) return
            var formattedPhoneNumber =
                phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            // Removing spaces and dashes from the international format leaves a '+' followed by
            // digits only.
            formattedPhoneNumber = formattedPhoneNumber.replace(" ", "")
            formattedPhoneNumber = formattedPhoneNumber.replace("-", "")

            mScope.launch(mHandler) {
                pulsateUserUseCases.updateUserData(
                    PulsateUserField.UPDATE_PHONE_NUMBER,
                    formattedPhoneNumber
                )
            }
        }
    }

    override fun updateEmail(email: String) {
        log("PulsateUserManager - updateEmail(email = $email)")
        mScope.launch(mHandler) {
            // The email is stored as given, with no format check.
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_EMAIL, email)
        }
    }

    override fun updateFirstName(firstName: String) {
        log("PulsateUserManager - updateFirstName(firstName = $firstName)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_FIRST_NAME, firstName)
        }
    }

    override fun updateGender(gender: PulsateGender) {
        log("PulsateUserManager - updateGender(gender = $gender)")
        mScope.launch(mHandler) {
            // Gender is stored as its value text, not as the enum name.
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_GENDER, gender.value)
        }
    }

    override fun updateLastName(lastName: String) {
        log("PulsateUserManager - updateLastName(lastName = $lastName)")
        mScope.launch(mHandler) {
            pulsateUserUseCases.updateUserData(PulsateUserField.UPDATE_LAST_NAME, lastName)
        }
    }

    override fun forceAttributeSync() {
        log("PulsateUserManager - forceAttributeSync()")
        // Even when forced, the flush is still skipped if there are no pending actions or updates.
        sendUpdateUserRequest()
    }

}
