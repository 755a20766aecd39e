/*
 * Provides the Room database named "RDC" and its data-access objects through one instance cached
 * in the companion. getDatabase builds it lazily with a double-checked lock, and close only drops
 * the cached reference, so the next getDatabase call builds a new instance.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.deposit.DepositDetailDao
import app.deposit.DepositRecordStore
import app.deposit.DepositRepository

abstract class RDCDatabase : RoomDatabase()
{
    // DAO accessors
    abstract fun depositDao(): DepositRecordStore
    abstract fun settingsDao(): DepositDetailDao
    abstract fun sessionDao(): DepositRepository

    companion object
    {
        // Volatile makes an instance assigned under the lock visible to threads that read it
        // without taking the lock.
        @Volatile
        private var INSTANCE: RDCDatabase? = null

        fun getDatabase(context: Context): RDCDatabase 
        {
            val instance = INSTANCE
            if (instance == null)
            {
                return synchronized(RDCDatabase::class.java) 
                {
                    // The second check under the lock ensures that two threads passing the first
                    // check together do not both build a database.
                    val instance2 = INSTANCE
                    if (instance2 == null)
                    {
                        // The application context keeps the database from holding an activity, and
                        // destructive migration drops and recreates tables when the schema version
                        // changes without a migration.
                        val built = Room.databaseBuilder(
                            context.applicationContext,
                            RDCDatabase::class.java,
                            "RDC"
                        )
                        .fallbackToDestructiveMigration() // For schema version changes
                        .build()
                        INSTANCE = built
                        built
                    }
                    else instance2
                }
            }
            return instance
        }

        fun close()
        {
            synchronized(RDCDatabase::class.java) 
            {
                INSTANCE = null
            }
        }
    }
}
