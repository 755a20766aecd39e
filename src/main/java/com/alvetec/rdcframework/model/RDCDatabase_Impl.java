/*
 * Room database implementation for four deposit tables: Deposit, DepositItem, DepositImage and
 * DepositHistory. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema, then hands that delegate to the configured SQLite open helper factory.
 * Foreign keys link DepositItem and DepositHistory to Deposit by member, and DepositImage to
 * DepositItem by member and itemId, all with cascading deletes that take effect because onOpen
 * turns foreign keys on. The three DAO accessors each build one DAO lazily and cache it in a
 * volatile field shared across threads.
 */
package com.alvetec.rdcframework.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.deposit.DepositDaoImpl;
import app.deposit.DepositDetailDao;
import app.deposit.DepositHistoryDaoImpl;
import app.deposit.DepositItemDao;
import app.deposit.DepositRecordStore;
import app.deposit.DepositRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database whose DAO instances are created on first request and then reused for the life
 * of this object.
 */
public final class RDCDatabase_Impl extends RDCDatabase {
    /**
     * Cached DepositDetailDao, filled by settingsDao with a DepositHistoryDaoImpl; volatile so a
     * thread that reads it as non-null also sees the fully constructed object.
     */
    public volatile DepositDetailDao depositImageDao;
    /**
     * Cached DepositRecordStore built by depositDao; null until the first call.
     */
    public volatile DepositRecordStore depositDao;
    /**
     * Cached DepositRepository built by sessionDao as a DepositItemDao; null until the first call.
     */
    public volatile DepositRepository depositItemDao;

    /**
     * Builds the open helper Room uses for its connections; the RoomOpenHelper wraps the delegate
     * so version checks, creation, migration and validation run when the database is opened.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The integer given to the delegate is the schema version; the two strings after the
        // delegate are the identity hash this schema must carry and the legacy hash RoomOpenHelper
        // also accepts when it checks room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20240401) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Deposit is keyed by member alone, so each member holds at most one Deposit row;
                // the tables that reference it are created after it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `actionId` TEXT, `actionDescription` TEXT, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`))");
                // DepositItem rows are keyed by (member, itemId) and are deleted along with their
                // Deposit row; for example, deleting member "m1" from Deposit removes every
                // DepositItem whose member is "m1".
                db.execSQL("CREATE TABLE IF NOT EXISTS `DepositItem` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `micrAuxOnUs` TEXT, `micrRouting` TEXT, `micrField4` TEXT, `micrAccount` TEXT, `micrTrancode` TEXT, `amount` REAL NOT NULL, `amountCAR` REAL NOT NULL, `frontHash` TEXT NOT NULL, `backHash` TEXT NOT NULL, `widthFront` INTEGER NOT NULL, `heightFront` INTEGER NOT NULL, `widthBack` INTEGER NOT NULL, `heightBack` INTEGER NOT NULL, `resultsFront` TEXT NOT NULL, `resultsBack` TEXT NOT NULL, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // DepositImage references the composite DepositItem key, so the cascade reaches
                // one level further: removing item ("m1", 3) also removes image row ("m1", 3). All
                // four image columns are nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DepositImage` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `imageFront` BLOB, `imageFrontColor` BLOB, `imageBack` BLOB, `imageBackColor` BLOB, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`, `itemId`) REFERENCES `DepositItem`(`member`, `itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // DepositHistory allows many rows per member, one per depositId, such as ("m1", 1)
                // and ("m1", 2), and they are removed when that member's Deposit row is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DepositHistory` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `depositStatus` TEXT NOT NULL, `accountNumber` TEXT NOT NULL, `releaseTimestamp` TEXT NOT NULL, `adminReleaseTimestamp` TEXT, `items` INTEGER NOT NULL, `amount` REAL NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`, `depositId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // room_master_table holds the identity hash that RoomOpenHelper compares on later
                // opens to detect a stored schema that does not match this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the same hash passed to the RoomOpenHelper constructor; INSERT OR REPLACE
                // keeps a single row at the fixed id if createAllTables runs again after a
                // destructive migration.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44ce4090092094640cf15d41475e5335')");
            }

            // Runs during a destructive migration; once all four tables are dropped, each
            // registered callback is told through onDestructiveMigration, and RoomOpenHelper then
            // calls createAllTables to rebuild them.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Deposit`");
                db.execSQL("DROP TABLE IF EXISTS `DepositItem`");
                db.execSQL("DROP TABLE IF EXISTS `DepositImage`");
                db.execSQL("DROP TABLE IF EXISTS `DepositHistory`");
                // mCallbacks is read once into a local and checked for null before looping, the
                // same pattern used in onCreate and onOpen.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Only notifies callbacks; the tables themselves are made by createAllTables, which
            // RoomOpenHelper runs before this hook on a fresh database.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the invalidation tracker is initialised and before
                // callbacks run, so both of them see this connection.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the tracker's bookkeeping on this connection so that writes to the four
                // tracked tables can be reported to observers.
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before any migration alters tables; onPostMigrate adds
                // no step afterwards.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Checks each table in turn against its expected TableInfo and stops at the first
                // mismatch, returning false with an Expected/Found message; RoomOpenHelper treats
                // a false result as a fatal schema error.
                final HashMap<String, TableInfo.Column> _columnsDeposit = new HashMap<String, TableInfo.Column>(6);
                // Column arguments are name, declared type, not-null flag, 1-based primary key
                // position (0 for non-key columns), default value and how the column was created;
                // member is the only key column in Deposit.
                _columnsDeposit.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
                _columnsDeposit.put("depositId", new TableInfo.Column("depositId", "INTEGER", true, 0, null, 1));
                _columnsDeposit.put("actionId", new TableInfo.Column("actionId", "TEXT", false, 0, null, 1));
                _columnsDeposit.put("actionDescription", new TableInfo.Column("actionDescription", "TEXT", false, 0, null, 1));
                _columnsDeposit.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
                _columnsDeposit.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                // Deposit references no other table and declares no indices, so both of these sets
                // are empty.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeposit = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeposit = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeposit = new TableInfo("Deposit", _columnsDeposit, _foreignKeysDeposit, _indicesDeposit);
                // TableInfo.read loads the live table's columns, foreign keys and indices so
                // equals can compare them with the expected shape; a stored table lacking a
                // column, such as notes, would make them unequal.
                final TableInfo _existingDeposit = TableInfo.read(db, "Deposit");
                if (!_infoDeposit.equals(_existingDeposit)) {
                    return new RoomOpenHelper.ValidationResult(false, "Deposit(com.alvetec.rdcframework.model.DepositBase).\n"
                            + " Expected:\n" + _infoDeposit + "\n"
                            + " Found:\n" + _existingDeposit);
                }
                final HashMap<String, TableInfo.Column> _columnsDepositItem = new HashMap<String, TableInfo.Column>(17);
                _columnsDepositItem.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
                // itemId is second in the composite key, matching PRIMARY KEY(member, itemId) in
                // createAllTables.
                _columnsDepositItem.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, 1));
                _columnsDepositItem.put("micrAuxOnUs", new TableInfo.Column("micrAuxOnUs", "TEXT", false, 0, null, 1));
                _columnsDepositItem.put("micrRouting", new TableInfo.Column("micrRouting", "TEXT", false, 0, null, 1));
                _columnsDepositItem.put("micrField4", new TableInfo.Column("micrField4", "TEXT", false, 0, null, 1));
                _columnsDepositItem.put("micrAccount", new TableInfo.Column("micrAccount", "TEXT", false, 0, null, 1));
                _columnsDepositItem.put("micrTrancode", new TableInfo.Column("micrTrancode", "TEXT", false, 0, null, 1));
                _columnsDepositItem.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
                _columnsDepositItem.put("amountCAR", new TableInfo.Column("amountCAR", "REAL", true, 0, null, 1));
                _columnsDepositItem.put("frontHash", new TableInfo.Column("frontHash", "TEXT", true, 0, null, 1));
                _columnsDepositItem.put("backHash", new TableInfo.Column("backHash", "TEXT", true, 0, null, 1));
                _columnsDepositItem.put("widthFront", new TableInfo.Column("widthFront", "INTEGER", true, 0, null, 1));
                _columnsDepositItem.put("heightFront", new TableInfo.Column("heightFront", "INTEGER", true, 0, null, 1));
                _columnsDepositItem.put("widthBack", new TableInfo.Column("widthBack", "INTEGER", true, 0, null, 1));
                _columnsDepositItem.put("heightBack", new TableInfo.Column("heightBack", "INTEGER", true, 0, null, 1));
                _columnsDepositItem.put("resultsFront", new TableInfo.Column("resultsFront", "TEXT", true, 0, null, 1));
                _columnsDepositItem.put("resultsBack", new TableInfo.Column("resultsBack", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDepositItem = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action,
                // local columns and referenced columns; they must mirror the CREATE TABLE clause
                // or validation fails on every open.
                _foreignKeysDepositItem.add(new TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", Arrays.asList("member"), Arrays.asList("member")));
                final HashSet<TableInfo.Index> _indicesDepositItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDepositItem = new TableInfo("DepositItem", _columnsDepositItem, _foreignKeysDepositItem, _indicesDepositItem);
                final TableInfo _existingDepositItem = TableInfo.read(db, "DepositItem");
                if (!_infoDepositItem.equals(_existingDepositItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "DepositItem(com.alvetec.rdcframework.model.DepositItem).\n"
                            + " Expected:\n" + _infoDepositItem + "\n"
                            + " Found:\n" + _existingDepositItem);
                }
                final HashMap<String, TableInfo.Column> _columnsDepositImage = new HashMap<String, TableInfo.Column>(6);
                _columnsDepositImage.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
                _columnsDepositImage.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, 1));
                _columnsDepositImage.put("imageFront", new TableInfo.Column("imageFront", "BLOB", false, 0, null, 1));
                _columnsDepositImage.put("imageFrontColor", new TableInfo.Column("imageFrontColor", "BLOB", false, 0, null, 1));
                _columnsDepositImage.put("imageBack", new TableInfo.Column("imageBack", "BLOB", false, 0, null, 1));
                _columnsDepositImage.put("imageBackColor", new TableInfo.Column("imageBackColor", "BLOB", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDepositImage = new HashSet<TableInfo.ForeignKey>(1);
                // Composite reference: a DepositImage row needs a DepositItem row matching both
                // member and itemId.
                _foreignKeysDepositImage.add(new TableInfo.ForeignKey("DepositItem", "CASCADE", "NO ACTION", Arrays.asList("member", "itemId"), Arrays.asList("member", "itemId")));
                final HashSet<TableInfo.Index> _indicesDepositImage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDepositImage = new TableInfo("DepositImage", _columnsDepositImage, _foreignKeysDepositImage, _indicesDepositImage);
                final TableInfo _existingDepositImage = TableInfo.read(db, "DepositImage");
                if (!_infoDepositImage.equals(_existingDepositImage)) {
                    return new RoomOpenHelper.ValidationResult(false, "DepositImage(com.alvetec.rdcframework.model.DepositImage).\n"
                            + " Expected:\n" + _infoDepositImage + "\n"
                            + " Found:\n" + _existingDepositImage);
                }
                final HashMap<String, TableInfo.Column> _columnsDepositHistory = new HashMap<String, TableInfo.Column>(10);
                _columnsDepositHistory.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
                _columnsDepositHistory.put("depositId", new TableInfo.Column("depositId", "INTEGER", true, 2, null, 1));
                _columnsDepositHistory.put("depositStatus", new TableInfo.Column("depositStatus", "TEXT", true, 0, null, 1));
                _columnsDepositHistory.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", true, 0, null, 1));
                _columnsDepositHistory.put("releaseTimestamp", new TableInfo.Column("releaseTimestamp", "TEXT", true, 0, null, 1));
                // adminReleaseTimestamp is the only nullable timestamp here, while
                // releaseTimestamp must always be present.
                _columnsDepositHistory.put("adminReleaseTimestamp", new TableInfo.Column("adminReleaseTimestamp", "TEXT", false, 0, null, 1));
                _columnsDepositHistory.put("items", new TableInfo.Column("items", "INTEGER", true, 0, null, 1));
                _columnsDepositHistory.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
                _columnsDepositHistory.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
                _columnsDepositHistory.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDepositHistory = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDepositHistory.add(new TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", Arrays.asList("member"), Arrays.asList("member")));
                final HashSet<TableInfo.Index> _indicesDepositHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDepositHistory = new TableInfo("DepositHistory", _columnsDepositHistory, _foreignKeysDepositHistory, _indicesDepositHistory);
                final TableInfo _existingDepositHistory = TableInfo.read(db, "DepositHistory");
                if (!_infoDepositHistory.equals(_existingDepositHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "DepositHistory(com.alvetec.rdcframework.model.DepositHistory).\n"
                            + " Expected:\n" + _infoDepositHistory + "\n"
                            + " Found:\n" + _existingDepositHistory);
                }
                // Reached only after all four tables have matched their expected shapes.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "44ce4090092094640cf15d41475e5335", "9ebcdf5000227f324318a41015b47023");
        // Uses the context and database name from the Room configuration together with the open
        // callback above, so the helper built by the factory drives creation and migration through
        // it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists the four tables whose writes notify observers; the shadow table and view maps are
        // empty because no FTS or view mappings are declared.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Deposit","DepositItem","DepositImage","DepositHistory");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread under Room's rules, since the deletes, checkpoint and
        // VACUUM below all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs the four deletes in one transaction so they commit or roll back together.
            super.beginTransaction();
            // Defers foreign key checks until commit, so deleting from Deposit first cannot fail
            // partway; its cascades already clear matching DepositItem, DepositImage and
            // DepositHistory rows before the later deletes run.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `Deposit`");
            _db.execSQL("DELETE FROM `DepositItem`");
            _db.execSQL("DELETE FROM `DepositImage`");
            _db.execSQL("DELETE FROM `DepositHistory`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so that a failed delete rolls everything back,
            // because setTransactionSuccessful is never reached in that case.
            super.endTransaction();
            // Forces a full WAL checkpoint so the deletions reach the main database file before
            // vacuuming; the cursor is closed at once because its rows are not needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports, so Room can
        // check that each required converter was supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DepositRecordStore.class, DepositDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DepositRepository.class, DepositItemDao.getRequiredConverters());
        _typeConvertersMap.put(DepositDetailDao.class, DepositHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns an empty set, so no auto-migration spec has to be supplied for this database.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list, so Room adds no auto migrations for this database.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public DepositRecordStore depositDao() {
        // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
        // second null check inside the lock stops two racing threads from each creating one.
        if (depositDao != null) {
            return depositDao;
        } else {
            synchronized(this) {
                if(depositDao == null) {
                    // Passes this database in so the DAO runs its queries through it.
                    depositDao = new DepositDaoImpl(this);
                }
                return depositDao;
            }
        }
    }

    @Override
    public DepositRepository sessionDao() {
        // Builds a DepositItemDao and caches it in depositItemDao, using the same locking pattern
        // as depositDao.
        if (depositItemDao != null) {
            return depositItemDao;
        } else {
            synchronized(this) {
                if(depositItemDao == null) {
                    depositItemDao = new DepositItemDao(this);
                }
                return depositItemDao;
            }
        }
    }

    @Override
    public DepositDetailDao settingsDao() {
        // Caches a DepositHistoryDaoImpl in depositImageDao; all three accessors synchronize on
        // this same object, so building one DAO briefly blocks the others.
        if (depositImageDao != null) {
            return depositImageDao;
        } else {
            synchronized(this) {
                if(depositImageDao == null) {
                    depositImageDao = new DepositHistoryDaoImpl(this);
                }
                return depositImageDao;
            }
        }
    }
}
