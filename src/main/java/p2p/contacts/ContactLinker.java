/*
 * Builds in-memory indexes of the device's visible contacts and uses them to attach a local lookup
 * key and thumbnail to contact entries. A loader query with id 0 ends in onLoadFinished, which
 * turns the cursor into entries with readContacts and hands them to storeEntries. restoreState
 * instead reuses entries that saveState put in a bundle, and starts the query only when none were
 * saved. resolveContact then matches an entry by lookup key and, failing that, by lower-cased full
 * name. While busy is true, storeEntries and resolveContact change nothing.
 */
package p2p.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.HashMap;
import java.util.Map;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class ContactLinker implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Bundle key under which saveState writes and restoreState reads the indexed entries.
     */
    public static String contactLinksKey = "p2p_key_contact_links";

    public LoaderManager loader;
    public Context context;
    /**
     * byName is keyed by lower-cased full name and byLookup by lookup key; both stay null until
     * storeEntries runs, and the link methods do nothing while they are null.
     */
    public Map<String, P2PContactEntry> byName = null;
    public Map<String, P2PContactEntry> byLookup = null;
    /**
     * When true, storeEntries, resolveContact and restoreState's loader restart are skipped; it
     * starts false.
     */
    public Boolean busy;

    /**
     * Columns the contacts query returns; readContacts reads the name, lookup key and thumbnail
     * columns by name.
     */
    public static final String[] CONTACT_PROJECTION =
            new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                    ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY,
            };

    public ContactLinker(Context context, LoaderManager loader) {
        this.loader = loader;
        this.context = context;
        this.busy = false;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Rebuilds both indexes from scratch and replaces the current maps whole, so entries from an
     * earlier call are dropped. Null entries are skipped, and an empty name or key keeps an entry
     * out of that index only. For duplicate names (ignoring case) or keys the later entry wins. A
     * null array with busy false installs two empty maps.
     */
    public final void storeEntries(P2PContactEntry[] contacts) {
        // index local contacts by lower-case full name and by lookup key
        Map<String, P2PContactEntry> localContactsByName = new HashMap<String, P2PContactEntry>();
        Map<String, P2PContactEntry> localContactsByLookup = new HashMap<String, P2PContactEntry>();
        if (contacts != null && !busy) {
            for (P2PContactEntry entry : contacts) {
                if (entry == null) {
                    continue;
                }
                String fullName = entry.getFullName();
                String lookupId = entry.getLocalLookup();
                if (!TextUtils.isEmpty(fullName)) {
                    localContactsByName.put(fullName.toLowerCase(), entry);
                }
                if (isNotEmpty(lookupId)) {
                    localContactsByLookup.put(lookupId, entry);
                }
            }
        }
        if (!busy) {
            synchronized (busy) {
                this.byName = localContactsByName;
                this.byLookup = localContactsByLookup;
            }
        }
    }

    public P2PContactEntry resolveContact(P2PContactEntry entry) {
        // The entry is changed in place and returned. An entry whose key is found gets the local
        // key and image; an unknown key is cleared to null, and that makes the name match below
        // run. Example: key absent from byLookup, so key becomes null, then the name "Ann Lee" is
        // looked up as "ann lee".
        if (entry != null && !busy) {
            synchronized (busy) {
                if (isNotEmpty(entry.getLocalLookup()))
                    entry = linkByLookup(entry);
                if (!isNotEmpty(entry.getLocalLookup()))
                    entry = linkByName(entry);
            }
        }
        return entry;
    }

    /**
     * A miss clears the entry's key to null rather than keeping the unmatched value.
     */
    public final P2PContactEntry linkByLookup(P2PContactEntry entry) {
        if (entry != null && byLookup != null) {
            String lookupId = entry.getLocalLookup();
            P2PContactEntry localEntry = byLookup.get(lookupId);
            if (localEntry != null) {
                entry.setLocalLookup(localEntry.getLocalLookup());
                entry.setImageUri(localEntry.getImageUri());
            } else {
                entry.setLocalLookup(null);
            }
        }
        return entry;
    }

    /**
     * The name is lower-cased to match how storeEntries keyed byName; a miss or an empty name
     * leaves the entry unchanged.
     */
    public final P2PContactEntry linkByName(P2PContactEntry entry) {
        if (entry != null && byName != null) {
            String fullName = entry.getFullName();
            if (!TextUtils.isEmpty(fullName)) {
                P2PContactEntry localEntry = byName.get(fullName.toLowerCase());
                if (localEntry != null) {
                    entry.setLocalLookup(localEntry.getLocalLookup());
                    entry.setImageUri(localEntry.getImageUri());
                }
            }
        }
        return entry;
    }

    @SuppressLint("InlinedApi")
    public final P2PContactEntry[] readContacts(Cursor cursor) {
        // The array is sized to the cursor's row count, but rows without a first name are skipped,
        // so trailing slots stay null; storeEntries skips those nulls.
        int numberOfContacts = cursor.getCount();

        P2PContactEntry[] contacts = new P2PContactEntry[numberOfContacts];
        int numberOfFiltered = 0;
        if (cursor.moveToFirst()) {
            do {

                String fullName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String fName = ImageUtils.extractFirstName(fullName);
                String lName = ImageUtils.extractLastName(fullName);

                if (fName != null) {
                    P2PContactEntry entry = new P2PContactEntry();
                    // Each entry read from the device gets id "-1" and the LOCAL_CONTACT category.
                    entry.setId("-1");
                    entry.setFirstName(fName);
                    entry.setLastName(lName);
                    entry.setLocalLookup(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                    entry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                    entry.setImageUri(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));
                    contacts[numberOfFiltered++] = entry;
                }
            } while (cursor.moveToNext());
        }
        return contacts;
    }

    /**
     * Saved entries take precedence: if the bundle holds an array under contactLinksKey, it is
     * re-indexed and no query runs, even when the array is empty. With a null bundle or no array,
     * query 0 restarts unless there is no loader manager or busy is true.
     */
    public void restoreState(Bundle savedInstanceState) {
        P2PContactEntry[] contacts = null;
        if (savedInstanceState != null) {
            Parcelable[] parcelableExtra = savedInstanceState.getParcelableArray(contactLinksKey);
            if (parcelableExtra != null) {
                contacts = new P2PContactEntry[parcelableExtra.length];
                for (int i = 0; i < parcelableExtra.length; i++) {
                    P2PContactEntry entry = (P2PContactEntry) parcelableExtra[i];
                    contacts[i] = entry;
                }
                storeEntries(contacts);
            }
        }
        if (contacts == null) {
            if (loader != null && !busy) {
                Bundle args = new Bundle();
                // restartLoader discards any existing loader with id 0, so the query runs again
                // instead of reusing old results.
                loader.restartLoader(0, args, this);
            }
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case 0:
                return new CursorLoader(context, ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION, ContactsContract.Contacts.DISPLAY_NAME + "<>'' AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1",
                        null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is read fully before its loader is destroyed, because destroying the loader
        // releases the cursor; destroying it also keeps the query from being delivered again.
        switch (loader.getId()) {
            case 0:
                P2PContactEntry[] contacts = readContacts(data);
                this.loader.destroyLoader(loader.getId());
                storeEntries(contacts);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // do nothing
    }

    /**
     * Only entries indexed by lookup key are saved, so entries with a name but no key are not
     * restored; nothing is written while byLookup is null.
     */
    public void saveState(Bundle savedInstanceState) {
        if (byLookup != null && savedInstanceState != null) {
            Parcelable[] contacts = new Parcelable[byLookup.size()];
            byLookup.values().toArray(contacts);
            savedInstanceState.putParcelableArray(contactLinksKey, contacts);
        }
    }
}
