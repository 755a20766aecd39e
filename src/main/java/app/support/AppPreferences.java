/*
 * Wraps one Android SharedPreferences file, opened by a name passed through Utils.encodeFilename,
 * with typed getters and setters that each write through a fresh editor and a blocking commit.
 * Static helpers work on the files themselves under the app's shared_prefs directory: they check
 * that a file exists, find which stored file belongs to a user whose encrypted name differs at
 * each sign-in, and move one file's contents to another name. migratePreferences picks its target
 * through userPrefsName, so a user keeps reaching the file first written for them.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

final public class AppPreferences
{
    /**
     * The open preferences; callers can also read or edit it directly, outside the commit pattern
     * used by the methods below.
     */
    public SharedPreferences prefs;

    /**
     * The name is encoded before use, and prefsExists and migratePreferences encode it the same
     * way to find this file on disk; it is opened with MODE_PRIVATE under the application context.
     */
    public AppPreferences(String sharedPreferencesName)
    {
        Context context = Utils.getAppContext();
        prefs = context.getSharedPreferences(Utils.encodeFilename(sharedPreferencesName), Context.MODE_PRIVATE);
    }

    /**
     * Removes every key and commits synchronously; synchronized on this instance together with
     * putAll and remove, while the single-key put methods are not.
     */
    public synchronized void clear()
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue)
    {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue)
    {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue)
    {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Returns null when the key is absent, since no default can be passed.
     */
    public String getString(String key)
    {
        return prefs.getString(key, null);
    }

    public boolean contains(String key)
    {
        return prefs.contains(key);
    }

    /**
     * Each put opens its own editor and calls commit, which writes to disk before returning, so
     * several puts in a row cost one write each; putAll batches them instead.
     */
    public void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value)
    {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Writes all entries with one commit, so they land together; a null value in the map removes
     * that key, as putString with null does in SharedPreferences.
     */
    public synchronized void putAll(Map<String, String> params)
    {
        Editor editor = this.prefs.edit();

        String key;

        for( Iterator<String> iKey = params.keySet().iterator(); iKey.hasNext(); )
        {
            key = iKey.next();
            editor.putString(key, params.get(key));
        }

        editor.commit();
    }

    /**
     * Deletes one key and commits; a missing key leaves the stored data unchanged.
     */
    public synchronized void remove(String key)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    // Checks whether the preferences file exists in the given directory
    public static boolean prefsFileExists( String sharedPrefsPath,
                                            String encodedPrefsName )
    {
        // Create file object with prefs path
        File sharedPrefsFile = new File(sharedPrefsPath + encodedPrefsName + ".xml"); // shared prefs file

        // The path is joined by plain concatenation, so sharedPrefsPath must end with a separator,
        // as the callers' "/shared_prefs/" does.
        return sharedPrefsFile.exists();
    }

    /**
     * Returns false for a null or empty name without touching the disk; otherwise looks for the
     * encoded name in the shared_prefs folder next to getFilesDir.
     */
    public static boolean prefsExists( String prefsName )
    {
        if(TextUtils.isEmpty(prefsName))
            return false;
        Context context = Utils.getAppContext();
        String sharedPrefsPath = context.getFilesDir().getParentFile().getPath() + "/shared_prefs/";
        return prefsFileExists(sharedPrefsPath, Utils.encodeFilename(prefsName));
    }

    /**
     * The name a user's settings file was first stored under. Encrypting the same name gives another
     * text at each sign-in, so a stored name that decrypts to the same user stands for it.
     */
    public static String userPrefsName( String encryptedName )
    {
        // The incoming name is decrypted once; if that gives null the loop below never runs and
        // the name is returned as given.
        String user = CipherUtils.decryptWithDefaultKey(encryptedName);
        // list() gives null when the directory is missing or unreadable, which also skips the
        // loop.
        String[] files = new File(Utils.getAppContext().getFilesDir().getParentFile(), "shared_prefs").list();
        for(int i = 0; user != null && files != null && i < files.length; i++)
        {
            // Strips the .xml ending and URI-decodes the file name before decrypting it; the first
            // file whose decrypted user equals the one above wins, and its decoded name is what
            // migratePreferences then passes to Utils.encodeFilename.
            String name = Uri.decode(files[i].replaceFirst("\\.xml$", ""));
            if(user.equals(CipherUtils.decryptWithDefaultKey(name)))
                return name;
        }
        // No stored file matched, so the given encrypted name is used as the file name.
        return encryptedName;
    }

    /*
     |  Moves the contents of one shared preferences file to another and
     |  deletes the old file. Only string entries are copied when the file
     |  cannot be renamed.
     */
    public static void migratePreferences(String oldName, String newName)
    {
        // The old name is encoded directly, while the new name first goes through userPrefsName so
        // an existing file for the same user becomes the target.
        String encodedOldName = Utils.encodeFilename(oldName);
        String encodedNewName = Utils.encodeFilename(userPrefsName(newName));
        Context context = Utils.getAppContext();
        String sharedPrefsPath = context.getFilesDir().getParentFile().getPath() + "/shared_prefs/";

        // Nothing happens when the old file is absent.
        if( AppPreferences.prefsFileExists(sharedPrefsPath, encodedOldName) )
        {
            // When the target file already exists, copying is skipped and the old file is only
            // deleted below, so the target's current contents win.
            File oldSharedPrefFile = new File(sharedPrefsPath + encodedOldName + ".xml");
            // Check that new name doesn't already exist, and if so skip copying
            if( !AppPreferences.prefsFileExists(sharedPrefsPath, encodedNewName) )
            {
                // Copy data from old to new.
                SharedPreferences oldSharedPrefs = context.getSharedPreferences(encodedOldName, Context.MODE_PRIVATE);

                Map<String, ?> keys = oldSharedPrefs.getAll();
                // An empty old file is not copied; control falls through to the delete.
                if(!keys.isEmpty())
                {
                    // Renaming moves the file whole, keeping every value type; on success the
                    // method returns at once because the old path no longer exists.
                    File newSharedPrefFile = new File(sharedPrefsPath + encodedNewName + ".xml");
                    // Try rename first
                    if(!oldSharedPrefFile.renameTo(newSharedPrefFile))
                    {
                        // Reached only when renaming fails: opening the target through the context
                        // creates it, and only String values are copied into it.
                        SharedPreferences newPrefs = context.getSharedPreferences(encodedNewName, Context.MODE_PRIVATE);
                        Editor preferencesEditor = newPrefs.edit();

                        Entry<String, ?> entry;

                        for(Iterator<? extends Entry<String, ?>> i = keys.entrySet().iterator(); i.hasNext(); )
                        {
                            entry = i.next();
                            // Exact class comparison, so values that getAll returns as Integer,
                            // Long, Float, Boolean or Set are dropped.
                            if(entry.getValue().getClass().equals(String.class))
                                preferencesEditor.putString(entry.getKey(), (String)entry.getValue());
                        }

                        // The copy is committed before the old prefs are cleared, so a stop
                        // between the two leaves data in both places rather than in neither.
                        preferencesEditor.commit();

                        // Clear old prefs
                        Editor originalPrefsEditor = oldSharedPrefs.edit();
                        // Clearing through SharedPreferences also empties its in-memory copy
                        // before the file itself is deleted below.
                        originalPrefsEditor.clear();
                        originalPrefsEditor.commit();
                    }
                    else
                        return;
                }

            }
            // Delete the old preferences file
            if(!oldSharedPrefFile.delete())
            {
                // A failed delete is only logged; the method still returns normally.
                Utils.logDebug("AppPreferences", "sharedPref delete failed");
            }
        }
    }
}
