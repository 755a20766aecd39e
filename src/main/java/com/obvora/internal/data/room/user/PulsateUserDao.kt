package com.obvora.internal.data.room.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

@Dao
internal interface PulsateUserDao {

    /**
     * Reads the single pointer row whose uid is 1, which matches the default uid of
     * PulsateCurrentUserDBO.
     */
    @Query("SELECT * FROM Pulsate_User_Data WHERE uid = '1'")
    suspend fun getActiveUserAlias(): PulsateCurrentUserDBO?

    @Insert
    suspend fun insertCurrentUser(pulsateCurrentUserDBO: PulsateCurrentUserDBO)


    @Query("SELECT * FROM Pulsate_User_Actions")
    suspend fun getUserActions(): List<PulsateUserActionDBO>

    @Query("DELETE FROM Pulsate_User_Actions")
    suspend fun deleteAllUserActions()

    /**
     * Only occurred_at_list is selected, so in the returned object every other field keeps its
     * constructor default. Returns null when no row matches all three values.
     */
    @Query("SELECT occurred_at_list FROM Pulsate_User_Actions WHERE guid = :guid AND _action = :action AND type = :type")
    suspend fun getUserAction(guid: String, action: String, type: String): PulsateUserActionDBO?

    @Insert
    suspend fun insertUserAction(pulsateUserActionDBO: PulsateUserActionDBO)


    @Query("SELECT * FROM Pulsate_User_Data WHERE alias = :alias")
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


    @Query("SELECT * FROM Pulsate_User_Updates")
    suspend fun getUserUpdates(): List<PulsateUserUpdateDBO>

    @Query("DELETE FROM Pulsate_User_Updates")
    suspend fun deleteAllUserUpdates()

    @Insert
    suspend fun insertUserUpdate(pulsateUserUpdateDBO: PulsateUserUpdateDBO)
}
