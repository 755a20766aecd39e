/*
 * Wraps the user DAO so that most reads and writes report any exception to the New Relic manager
 * from the DI provider and then return a default object or an empty list instead of throwing.
 * getActiveUserAlias creates and stores a default alias row when none exists, and getUserData
 * calls it first to pick which user-data row to read. Stored actions and property updates are
 * mapped into request bodies, and the delete methods clear those tables. updateUserData, and the
 * fallback call at the end of getUserData, are the only places where DAO exceptions reach the
 * caller.
 */
package com.obvora.internal.data.room.user

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

@Suppress("TooManyFunctions")
class PulsateUserRepo(private val mPulsateUserDao: PulsateUserDao) {
    suspend fun getActiveUserAlias(): PulsateCurrentUserDBO {
        // Set only when the lookup returned null, so the code after the catch can tell a missing
        // row from a failed lookup.
        var aliasMissing = false
        try {
            // The run block runs only on a null result; the new user is stored before it is
            // returned, so later calls read the same alias.
            return mPulsateUserDao.getActiveUserAlias() ?: run {
                aliasMissing = true
                val newUser = PulsateCurrentUserDBO()
                setActiveUserAlias(newUser)
                newUser
            }
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        // Reached only when the lookup or the first insert threw; a fresh default user is stored
        // only when the lookup found no alias row, so a stored alias is never overwritten, and its
        // own insert failure is reported without throwing.
        val defaultUser = PulsateCurrentUserDBO()
        if (aliasMissing) setActiveUserAlias(defaultUser)
        return defaultUser
    }

    suspend fun getUserData(): PulsateUserDataDBO {
        try {
            // This may insert a default alias row on first use. When no data row exists for that
            // alias, createActiveUserData supplies the result.
            val alias = getActiveUserAlias().alias
            return mPulsateUserDao.getUserDataForAlias(alias) ?: mPulsateUserDao.createActiveUserData()
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        // This call sits outside the try, so if it throws too, the exception propagates to the
        // caller.
        return mPulsateUserDao.createActiveUserData()
    }

    suspend fun getUserAction(
        guid: String,
        action: String,
        type: String
    ): PulsateUserActionDBO {
        try {
            // A missing row yields a new, unsaved object with an empty occurredAtList; it is
            // stored only if the caller passes it to insertUserAction.
            return mPulsateUserDao.getUserAction(guid, action, type)
                ?: PulsateUserActionDBO(guid = guid, action = action, type = type, occurredAtList = arrayListOf())
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        return PulsateUserActionDBO(guid = guid, action = action, type = type, occurredAtList = arrayListOf())
    }

    suspend fun getUserActions(): List<PulsateUserActionBody> {
        try {
            val userActions = mPulsateUserDao.getUserActions()
            return if (userActions != null) {
                val sdkModelList: MutableList<PulsateUserActionBody> = arrayListOf()
                // The stored action becomes the body's key and occurredAtList becomes
                // occurredAtArray. A null result and an exception both give an empty list, so
                // callers cannot tell a failure from no data.
                userActions.asSequence().forEach {
                    val sdkModel = PulsateUserActionBody().apply {
                        key = it.action
                        guid = it.guid
                        type = it.type
                        occurredAtArray = it.occurredAtList
                    }
                    sdkModelList.add(sdkModel)
                }
                sdkModelList
            } else {
                arrayListOf()
            }
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        return arrayListOf()
    }

    suspend fun getUserUpdates(): List<PulsateUpdatePropertyBody> {
        try {
            val userUpdates = mPulsateUserDao.getUserUpdates()
            return if (userUpdates != null) {
                val sdkModelList: MutableList<PulsateUpdatePropertyBody> = arrayListOf()
                userUpdates.asSequence().forEach {
                    // Names cross over here: the stored valueType fills the body's type, and the
                    // stored type fills its action.
                    val sdkModel = PulsateUpdatePropertyBody().apply {
                        key = it.key
                        value = it.value
                        type = it.valueType
                        action = it.type
                    }
                    sdkModelList.add(sdkModel)
                }
                sdkModelList
            } else {
                arrayListOf()
            }
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        return arrayListOf()
    }

    /**
     * Insert failures are only reported, so the caller gets no signal that the alias was not
     * saved.
     */
    suspend fun setActiveUserAlias(pulsateCurrentUserDBO: PulsateCurrentUserDBO) {
        try {
            mPulsateUserDao.insertCurrentUser(pulsateCurrentUserDBO)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    suspend fun insertUserAction(pulsateUserActionDBO: PulsateUserActionDBO) {
        try {
            mPulsateUserDao.insertUserAction(pulsateUserActionDBO)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    suspend fun insertUserUpdate(pulsateUserUpdateDBO: PulsateUserUpdateDBO) {
        try {
            mPulsateUserDao.insertUserUpdate(pulsateUserUpdateDBO)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * Unlike the other writes this has no try/catch, so DAO exceptions propagate to the caller.
     */
    suspend fun updateUserData(pulsateUserDataDBO: PulsateUserDataDBO) {
        mPulsateUserDao.updateUserData(pulsateUserDataDBO)
    }

    /**
     * A failed delete is only reported, so the rows stay and a later getUserActions returns them
     * again.
     */
    suspend fun deleteAllUserActions() {
        try {
            mPulsateUserDao.deleteAllUserActions()
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * As with actions, a swallowed failure leaves the updates in place for the next
     * getUserUpdates.
     */
    suspend fun deleteAllUserUpdates() {
        try {
            mPulsateUserDao.deleteAllUserUpdates()
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }
}
