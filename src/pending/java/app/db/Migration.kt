package app.db

import c2.Database

abstract class Migration(val startVersion: Int, val endVersion: Int) {
    abstract fun migrate(db: Database)
}
