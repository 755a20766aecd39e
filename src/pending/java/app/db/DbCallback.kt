package app.db

import androidx.sqlite.db.SupportSQLiteDatabase

interface DbCallback {
    // Does nothing by default.
    fun onCreate(db: SupportSQLiteDatabase) {}
}
