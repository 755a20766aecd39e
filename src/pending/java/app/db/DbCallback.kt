package app.db

import c2.Database

interface DbCallback {
    // Does nothing by default.
    fun onCreate(db: Database) {}
}
