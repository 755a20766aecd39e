package com.obvora.internal.data.room.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

@Dao
interface PulsateUserDao {

    /**
     * Reads the single pointer row whose uid is 1, which matches the default uid of
     * PulsateCurrentUserDBO.
     */
    @Query("SELECT * FROM pulsate_current_user WHERE uid = '1'")
    suspend fun getActiveUserAlias(): PulsateCurrentUserDBO?

    /**
     * REPLACE overwrites the pointer row, so setting another alias replaces the active one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCurrentUser(pulsateCurrentUserDBO: PulsateCurrentUserDBO)


    @Query("SELECT * FROM pulsate_user_action")
    suspend fun getUserActions(): List<PulsateUserActionDBO>

    @Query("DELETE FROM pulsate_user_action")
    suspend fun deleteAllUserActions()

    /**
     * Returns the whole row, uid included, so that storing it again replaces it. Returns null
     * when no row matches all three values.
     */
    @Query("SELECT * FROM pulsate_user_action WHERE guid = :guid AND action = :action AND type = :type")
    suspend fun getUserAction(guid: String, action: String, type: String): PulsateUserActionDBO?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserAction(pulsateUserActionDBO: PulsateUserActionDBO)


    @Query("SELECT * FROM pulsate_user_data WHERE alias = :alias")
    suspend fun getUserDataForAlias(alias: String): PulsateUserDataDBO?

    @Update
    suspend fun updateUserData(pulsateUserDataDBO: PulsateUserDataDBO)

    /**
     * A plain insert with no conflict strategy, so a primary key clash makes the call throw.
     */
    @Insert
    suspend fun insertUserData(pulsateUserDataDBO: PulsateUserDataDBO)

    // Creates and stores default user data for the active alias (or an empty alias if there is none)
    @Transaction
    suspend fun createActiveUserData(): PulsateUserDataDBO {
        // Falls back to the alias default when no pointer row exists yet. Running the read and the
        // insert in one transaction keeps them consistent with each other.
        val activeAlias = getActiveUserAlias()?.alias ?: ""
        val userData = PulsateUserDataDBO(alias = activeAlias)
        insertUserData(userData)
        return userData
    }


    @Query("SELECT * FROM pulsate_user_update")
    suspend fun getUserUpdates(): List<PulsateUserUpdateDBO>

    @Query("DELETE FROM pulsate_user_update")
    suspend fun deleteAllUserUpdates()

    /**
     * REPLACE keeps the latest value per key, the primary key of pulsate_user_update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserUpdate(pulsateUserUpdateDBO: PulsateUserUpdateDBO)
}
