package com.intuit.security;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.intuit.security.SecureVaultException.SecureVaultErrors;
import com.intuit.security.SecureVaultUtility.Algos;
import com.intuit.security.SecureVaultUtility.VaultType;

import vault.PasswordPolicy;
import vault.VaultAttributes;

public class SecureVaultDatabase {
	/** Database related */
	public static VaultDbHelper helper = null;
	public static SQLiteDatabase database = null;
	public static boolean opened = false;
	public static Context context = null;

	public static class VaultDbHelper extends SQLiteOpenHelper {

		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
		 * file, so onUpgrade's version check has to change with it.
		 */
		static final int DATABASE_VERSION = 5;

		public VaultDbHelper(Context context) {
			super(context, "securevault.db", null, DATABASE_VERSION);      
		}

		/**
		 * CREATE
		 */
		@Override
		public void onCreate(SQLiteDatabase db) { 
			String query = "CREATE TABLE VAULTS (_id INTEGER PRIMARY KEY AUTOINCREMENT";
			// a vault id holds a id for the vault
			query = query + ", VAULT_ID  TEXT";  
			// a vault type holds the type of vault e.g. Tokenizer
			query = query + ", VAULT_TYPE TEXT"; 
			// vault algo tells the encryption algo 
			query = query + ", VAULT_ALGO TEXT"; 
			// Quick check tells us if quick check was on or off
			query = query + ", VAULT_QC_ENC BOOLEAN";    
			// idle timeout is no of seconds the user can be idle
			query = query + ", IDLE_TOUT_SECS INTEGER";
			// PIN timeout in minutes
			query = query + ", PIN_TOUT_MINS INTEGER";
			// VAULT Creation time of the vault is the vault creation time stamp
			query = query + ", VAULT_CRTD TIMESTAMP";
			// KD Crypto is the passed in crypto object
			query = query + ", VAULT_KD_CRYPTO TEXT";
			// IV holds the vault IV
			query = query + ", VAULT_IV TEXT";
			// PIN FLAGS hold the pin flags
			query = query + ", PIN_FLAGS TEXT";
			// PIN MAX_TRIES
			query = query + ", PIN_LOCK_CNT INTEGER";
			// PIN LOCK TIMEOUT 
			query = query + ", PIN_LOCK_SECS INTEGER";
			// LAST PINFAIL is last failed PIN attempt timestamp
			query = query + ", LAST_PINFAIL TIMESTAMP";
			// PIN FAIL COUNT is the current failure count
			query = query + ", PINFAIL_COUNT INTEGER";
			// vault MAC
			query = query + ", VAULT_MAC TEXT";
			query = query+ ");";                    
			db.execSQL(query);
		}

		/** 
		 * DROP all the secure vault tables (named Secure_*) from the database 
		 */
		public final void dropTables (SQLiteDatabase db) {
			Cursor cursor = db.query("sqlite_master", 
					new String[] {"tbl_name"}, "type = ?", new String[] { "table" }, null, null, null);

			if (cursor == null) {
				return;
			}
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String table ="";
				table = cursor.getString(0); // the table name field in the Cursor         
				// Only tables whose names begin with "Secure_" are dropped. Any other table in the
				// file, VAULTS included, is left to the caller.
				if (table.startsWith("Secure_"))
					db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(table));
				cursor.moveToNext();
			}
			cursor.close();			
		}
		/**
		 * UPGRADE - Clear the Tables and Re-Create the database
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only an upgrade from version 4 or below to version 5 rebuilds the schema. Any other
			// version pair leaves the existing tables untouched.
			if ((oldVersion <= 4) && (newVersion == 5)){
				Log.w("SecureVault",
						"Upgrading database from version " + oldVersion + " to "
								+ newVersion + ", which will destroy all old data");
				// The Secure_* tables are dropped before VAULTS, and onCreate then recreates only
				// VAULTS. Every vault row and vault table is lost.
				dropTables(db);
				db.execSQL("DROP TABLE IF EXISTS VAULTS");
				onCreate(db);
			}
		}
	}


	/**
	 * Quotes a table or column name for use in an SQL statement.
	 */
	private static String quoteIdentifier(String name) {
		// Doubles every embedded double quote and wraps the result in double quotes, so a name
		// such as a"b becomes "a""b" and is read as a single identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * SQLLITE API methods 
	 */
	public static SecureVaultException.SecureVaultErrors open (Context context) throws  SQLException {
		// A second open keeps the first helper and connection and reports DB_ALREADY_OPEN instead
		// of replacing them.
		if (opened) {
			return SecureVaultErrors.DB_ALREADY_OPEN;
		}
		/** save the current context. */
		SecureVaultDatabase.context = context;

		helper = new VaultDbHelper(SecureVaultDatabase.context);
		database = helper.getWritableDatabase();
		configureJournal (database); // disable write-ahead logging and use a truncating journal
		enableSecureDelete (database);                
		opened = true; 
		return SecureVaultErrors.NONE;
	}
	
	public static boolean createVault(String vaultTableName, String vaultID, SecureVaultUtility.VaultType vaultType, 
			SecureVaultUtility.Algos algo, boolean quickCheck,	String[] fields, long idleTimeout, long pinTimeout, 
			PasswordPolicy policy, String crtd, String iv, String kdCrypto, String mac) throws SecureVaultException
	{
		// A null database or mac returns false before any transaction starts, so no table or row
		// is created.
		if (database == null) return false;
		if (mac == null) return false;
		
		int numfields = 0;
		long vaultWriteSuccess = -1;

		if (fields != null)
			numfields = fields.length;

		/**
		 * SQL consists of two statements
		 * Create the new table if the vault type is not a Tokenizer
		 * Also make an entry in the vaults table.
		 */
		database.beginTransaction(); // Start a transaction
		try {

			// Create the new table
			String sqlCreateTable;
			// Tokenizer vaults get no table of their own, only their row in VAULTS.
			if (vaultType != VaultType.TOKENIZER) {
				sqlCreateTable = "CREATE TABLE " + quoteIdentifier(vaultTableName) +" (_id INTEGER PRIMARY KEY AUTOINCREMENT";
				for(int i = 0; i < numfields; i++){
					// Each field becomes a quoted TEXT column after the _id key. With null or
					// empty fields the table holds only _id.
					sqlCreateTable = sqlCreateTable + ", "+ quoteIdentifier(fields[i]) + " TEXT";
				}
				sqlCreateTable = sqlCreateTable + ");";
				database.execSQL(sqlCreateTable);
			}
			// Insert the information into the vaults table
			vaultWriteSuccess = insertVault(vaultID, crtd, vaultType, algo, quickCheck, iv, kdCrypto,  
					idleTimeout, pinTimeout, policy, mac);

			// insert returns -1 on failure. Ending the transaction without marking it successful
			// rolls back the CREATE TABLE too.
			if (vaultWriteSuccess < 0) {
				database.endTransaction();
				return false;
			}
		} catch (Exception ex) {
			/* vault creation failed */
			database.endTransaction();
			throw new SecureVaultException("Failed to create the vault", ex, SecureVaultErrors.VAULT_CREATION_FAILED);
		}
		// The transaction is marked successful only after both the table creation and the VAULTS
		// insert have succeeded.
		database.setTransactionSuccessful(); // mark success
		database.endTransaction();		    
		return true;
	}

	public static boolean clearVault (String vaultTableName) throws SQLException {
		// A where clause of "1" matches every row and, unlike null, still makes delete return the
		// count of removed rows. An already empty table returns false.
		int rowsdeleted = database.delete(vaultTableName, "1", null);// "1" to delete all
		if (rowsdeleted > 0) return true;
		return false;
	}

	public static boolean deleteWhere (String vaultTableName, String field, String arg) throws SQLException {
		// Only the value is bound as an argument. The field name is concatenated into the clause
		// as given.
		int rowsdeleted = database.delete(vaultTableName, field+" = ?", new String[] {arg});
		if (rowsdeleted > 0) return true;
		return false;            
	}

	public static boolean deleteVault(String vaultID) {

		VaultAttributes attrib = null;

		if (vaultID == null) return false;
		if (database == null) return false;

		try {
			// The attributes are read before the transaction starts. An unknown vaultID throws
			// NO_DATA_FOUND here and returns false with nothing deleted.
			attrib = getVaultAttributes(vaultID);	
		} catch (Exception ex) {
			return false; // Vault id was invalid
		}
		database.beginTransaction(); // Start a transaction        
		/* Delete the DB entry*/
		try {
			String whereClause = "VAULT_ID= ?";
			database.delete("VAULTS", whereClause , new String[] { vaultID });

			/**
			 * If Vault table was named after the Vault id, delete all entries and delete the table
			 */
			if (!attrib.vaultType.equalsIgnoreCase(VaultType.TOKENIZER.toString())) {
				clearVault(vaultID); //Clear the table before deleting            
				database.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(vaultID)); // Delete the table			
			}
		} catch (Exception ex) {
			// Any failure rolls back the VAULTS delete as well.
			database.endTransaction();
			return false;
		}

		database.setTransactionSuccessful();
		database.endTransaction();		    
		return true;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void configureJournal(SQLiteDatabase database){

		if(database != null) {
			try {
				database.disableWriteAheadLogging();

				Cursor cursor = database.rawQuery("PRAGMA journal_mode=TRUNCATE", new String[0]);
				//Call getCount() to ensure the above PRAGMA runs properly:
				cursor.getCount();
				cursor.close();

			} catch (SQLiteException e) {
			}
		}
	}

	public static void enableSecureDelete(SQLiteDatabase database){
		if(database != null) {
			try {
				database.rawQuery("PRAGMA secure_delete = true ", new String[0]).close();
			} catch (SQLiteException ex) {
			}
		}
	}
	/**
	 * @param vaultTableName vault name
	 * @param keyField key field 
	 * @param valueField value field
	 * @param searchKey
	 * @param rowid
	 * @return results in a string array. (rowid,key,value) for each result
	 * @throws SecureVaultException
	 */
	public static String[][] queryData (String vaultTableName, String keyField, String valueField, String searchKey, long rowid) 
			throws SecureVaultException {
		// Query the database provided by the SecureVault
		Cursor mCursor = null;
		try {
			String sSelection = null; // String for the WHERE clause
			String[] arrayOfSelArgs = null; // string array of arguments for the WHERE
			// A rowid of 0 or more takes priority over searchKey. When rowid is negative and
			// searchKey is null, every row of the table is returned.
			if (rowid >= 0) {	// Row ID privileged over key and value matching. Determine the WHERE criteria
				sSelection = new String("_id=" + rowid);
			} else if (searchKey != null) {
				// Setup a selection and an array of search criteria with which to query the vault.
				sSelection = new String(keyField + " = " + "?"); // main argument, WHERE clause
				// An array of String which will replace the ? in the WHERE clause defined above
				arrayOfSelArgs = new String[] {searchKey};
			}
			mCursor = database.query(vaultTableName, new String[] {"_id", keyField, valueField},
					sSelection, arrayOfSelArgs, null, null, null);
			// Returns null only when no cursor comes back, which differs from an empty result.
			if (mCursor == null) {// Nothing returned. Ensure that a cursor was returned.
				return null;   
			}
			// An empty result raises NO_DATA_FOUND rather than returning an empty array.
			if (mCursor.getCount() < 1) {
				mCursor.close();
				throw new SecureVaultException("No data found", SecureVaultErrors.NO_DATA_FOUND);
			}
			mCursor.moveToFirst(); // Iterate over the cursor, format: [row][column]
			// Each row maps to {rowid, key, value}, matching the projection order of _id,
			// keyField, valueField.
			String[][] sDataArray = new String[mCursor.getCount()][3];
			int i = 0;
			while (mCursor.isAfterLast() == false) {
				sDataArray[i][0] = Integer.toString(mCursor.getInt( 0 )); // Primary key as INT, so convert to string
				sDataArray[i][1] = mCursor.getString( 1 ); // Copy key 
				sDataArray[i][2] = mCursor.getString( 2 ); // Copy value
				i = i + 1;
				mCursor.moveToNext();
			}
			mCursor.close();
			return sDataArray; // Return an array of strings.
		} catch (SecureVaultException sve) {
			// Rethrown unchanged so that NO_DATA_FOUND is not rewrapped as DB_ERROR below.
			throw sve;
		} catch (Exception ex) {
			if (mCursor != null) mCursor.close();
			throw new SecureVaultException("Error getting data from vault: " + ex.getMessage(), ex, SecureVaultErrors.DB_ERROR);
		}
	}

	public static String[]getColumns(String vaultTableName) throws SQLException {
		// The query is used only for its column names, and the cursor is closed even if reading
		// them throws.
		Cursor mCursor = database.query(vaultTableName, null, null, null, null, null, null);
		try {
			return mCursor.getColumnNames();
		} finally {			
			mCursor.close();
		}
	}

	public static VaultAttributes getVaultAttributes(String vaultID) throws SecureVaultException {
		Cursor mCursor = null;
		try {
			// Returns null, not an exception, when the database is not open. Callers must handle
			// both outcomes.
			if (database == null) return null;
			mCursor = database.query("VAULTS", 
					new String[] {  "_id",
					"VAULT_TYPE",
					"VAULT_ALGO",
					"VAULT_QC_ENC",
					"IDLE_TOUT_SECS",
					"PIN_TOUT_MINS",
					"VAULT_CRTD",
					"VAULT_KD_CRYPTO",
					"VAULT_IV",
					"PIN_FLAGS",
					"PIN_LOCK_CNT",
					"PIN_LOCK_SECS",
					"LAST_PINFAIL",
					"PINFAIL_COUNT",
					"VAULT_MAC"},
					"VAULT_ID = ?",
					new String[] {vaultID}, null, null, null);
			if (mCursor.getCount() < 1){
				mCursor.close();
				throw new SecureVaultException("No data found for the vault " +vaultID, SecureVaultErrors.NO_DATA_FOUND);
			}

			mCursor.moveToFirst();
			// The getXxx indices follow the projection order above, so adding or reordering a
			// column means shifting these indices.
			VaultAttributes attrib = new VaultAttributes();
			attrib.rowId = mCursor.getLong(0);
			attrib.vaultId = vaultID;
			attrib.vaultType = mCursor.getString(1);
			attrib.algo = mCursor.getString(2);
			// A stored boolean comes back as an integer, so any value above 0 counts as true.
			attrib.quickCheck = (mCursor.getInt(3) > 0);
			attrib.idleTimeoutSeconds = mCursor.getString(4);
			attrib.pinTimeoutMinutes = mCursor.getString(5);
			attrib.kdCrypto = mCursor.getString(7);
			attrib.iv = mCursor.getString(8);
			attrib.pinFlags = mCursor.getString(9);
			attrib.pinLockCount = mCursor.getString(10);
			attrib.pinLockSeconds = mCursor.getString(11);
			attrib.lastPinFail = mCursor.getString(12);
			attrib.pinFailCount = mCursor.getString(13);
			attrib.mac = mCursor.getString(14);
			mCursor.close();
			return attrib; // Return result.
		} catch (SecureVaultException sve) {
			throw sve;
		} catch (Exception ex) {
			if (mCursor != null) mCursor.close();
			throw new SecureVaultException("Error fetching attributes for vault " + vaultID, ex, SecureVaultErrors.DB_ERROR);
		}
	}

	public static long insertVault(String vaultID, String vaultTableName, VaultType vaultType,
			Algos algo, boolean quickCheck, String vaultIV, String kdCrypto, 
			long idleTimeout, long pinTimeout, PasswordPolicy policy, String mac) throws SQLException {
		/*vault creation table query   */        
		ContentValues initialVaultValues = new ContentValues();
		initialVaultValues.put("VAULT_ID", vaultID);
		initialVaultValues.put("VAULT_TYPE", vaultType.toString());
		initialVaultValues.put("VAULT_ALGO", algo.toString());
		initialVaultValues.put("VAULT_QC_ENC", quickCheck);		
		initialVaultValues.put("IDLE_TOUT_SECS", idleTimeout);
		initialVaultValues.put("PIN_TOUT_MINS", pinTimeout);	
		initialVaultValues.put("VAULT_CRTD", vaultTableName);
		initialVaultValues.put("VAULT_KD_CRYPTO", kdCrypto);
		initialVaultValues.put("VAULT_IV", vaultIV);
		// A null policy is replaced by a default PasswordPolicy, so the PIN columns always receive
		// the default values instead.
		if (policy == null) {
			policy = new PasswordPolicy();
		}
		initialVaultValues.put("PIN_FLAGS", policy.getFlags());
		initialVaultValues.put("PIN_LOCK_CNT", policy.getLockCount());
		initialVaultValues.put("PIN_LOCK_SECS", policy.getLockSeconds());
		initialVaultValues.put("LAST_PINFAIL", vaultTableName);
		// The fail count starts at -1 in every new row.
		initialVaultValues.put("PINFAIL_COUNT", -1);
		initialVaultValues.put("VAULT_MAC", mac);
		// Returns the new row id, or -1 on failure. createVault relies on that negative value.
		return  database.insert("VAULTS",  null, initialVaultValues );
	}

	public static SecureVaultException.SecureVaultErrors checkVault (String vaultID) {
		Cursor mCursor = null;
		try {
			// Reads the static field once, so the null check and the query use the same reference.
			SQLiteDatabase db = database;
			if (db == null) {
				return SecureVaultErrors.DB_NOT_OPENED;
			}
			// VAULT_ID is bound as an argument. The cursor is closed in finally on every path.
			mCursor = db.query("VAULTS", new String[] {"_id"},
					"VAULT_ID = ?", new String[] {vaultID}, null, null, null);
			if (mCursor.getCount() < 1){
				return SecureVaultErrors.NO_DATA_FOUND;
			}
			return SecureVaultErrors.NONE;
		} catch (Exception ex) {
			return SecureVaultErrors.DB_ERROR;
		} finally {
			if (mCursor != null) mCursor.close();
		}
	}
	/**
	 * Close the database
	 * @throws SQLException
	 */
	public static void close2() throws SQLException {

		// Closing when not opened does nothing. After a close, the database field is null and open
		// can run again.
		if (opened == false) return;
		helper.close(); // close connection to the database
		database.close();
		database = null;
		opened = false;            
	}


	/**
	 * Insert a key/value pair into the given vault table.
	 * @param key, value: Key and Value pairs
	 */

	public static boolean insertData(String vaultTableName, String keyField, String valueField, String key, String value) throws SecureVaultException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(keyField, key);
		initialValues.put(valueField, value);
		try {
			// insert can report failure by returning -1 without throwing, and that value yields
			// false.
			return database.insert(vaultTableName, null, initialValues) != -1;
		} catch (SQLException ex) {
			throw new SecureVaultException("Error adding data to vault", ex, SecureVaultErrors.DB_ERROR);
		}
	}

	public static boolean updateData(String vaultTableName, String[][] nameValuePairs, String field, String[] where) throws SecureVaultException {
		ContentValues args = new ContentValues();

		// Each entry is {column, value}. A duplicate column keeps the last value.
		for (int i = 0; i < nameValuePairs.length; i++) {
			args.put(nameValuePairs[i][0], nameValuePairs[i][1]);
		}

		try {
			// field is the where clause with ? placeholders filled from where, and a null clause
			// updates every row. Returns true only if at least one row changed.
			return database.update(vaultTableName, args, field, where) > 0;
		} catch (Exception ex) {
			throw new SecureVaultException("Error updating data in vault", ex, SecureVaultErrors.DB_ERROR);
		}
	}	

	public static boolean updatePinFailure(String vaultId, String failCount, String lastfail, String mac) throws SecureVaultException {
		// The fail time, the fail count and the MAC are written in a single update, so the row
		// never holds new counters alongside an old MAC.
		String[][] nameValuePairs = new String[3][2];
		nameValuePairs[0][0] = "LAST_PINFAIL";
		nameValuePairs[0][1] = lastfail;
		nameValuePairs[1][0] = "PINFAIL_COUNT";
		nameValuePairs[1][1] = failCount;
		nameValuePairs[2][0] = "VAULT_MAC";
		nameValuePairs[2][1] = mac;
		return updateData("VAULTS", nameValuePairs, 
				"VAULT_ID = ?", new String[] { vaultId});
	}
}
