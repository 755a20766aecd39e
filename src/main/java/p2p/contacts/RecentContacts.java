package p2p.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;

import app.support.AppPreferences;
import app.vault.VaultUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves and loads the most recent P2P contacts so they
 * may be resolved against the local address book for
 * display.
 */
public final class RecentContacts {
    /** Storage keys for the most recent entries. */
    public static final String[] RECENT_SLOTS = {
        "p2precent0",
        "p2precent1",
        "p2precent2",
        "p2precent3",
        "p2precent4"
    };

    /**
     * Saves the provided contact in the last used position.
     * @param entryId               The id of the recent entry to be saved
     * @param contactEntry          The entry to save as the most recent contact
     * @return                      The slot the recipient has been saved back into
     */
    public static int saveRecentSlot(final String entryId, final String contactEntry) {
        AppPreferences appPreferences;
        int emptySlot;
        int foundSlot;
        int i;
        String slot;
        String[] slotCache;
        String user;

        // The trailing comma keeps id "1" from matching a slot stored for id "12".
        user = entryId.concat(",");

        slotCache = new String[RECENT_SLOTS.length];
        appPreferences = new AppPreferences(VaultUtils.getHashedUsername());

        foundSlot = emptySlot = -1;
        // The scan stops at the first slot holding this id, so empty slots after it are not seen,
        // and the cache is filled only up to there.
        for (i = 0; i < RECENT_SLOTS.length && -1 == foundSlot; ++i) {
            slot = appPreferences.getString(RECENT_SLOTS[i]);
            slotCache[i] = slot;
            if (null == slot) {
                if (-1 == emptySlot) {
                    emptySlot = i;
                }
            } else if (slot.startsWith(user)) {
                foundSlot = i;
            }
        }

        // An existing entry is overwritten in place rather than moved to the end.
        if (-1 != foundSlot) {
            appPreferences.putString(RECENT_SLOTS[foundSlot], contactEntry.toString());
            return foundSlot;
        }

        if (-1 != emptySlot) {
            appPreferences.putString(RECENT_SLOTS[emptySlot], contactEntry.toString());
            return emptySlot;
        }

        // All slots are taken; shift the entries down and save into the last slot.
        for (i = 1; i < RECENT_SLOTS.length; ++i) {
            appPreferences.putString(RECENT_SLOTS[i-1], slotCache[i]);
        }

        appPreferences.putString(RECENT_SLOTS[RECENT_SLOTS.length - 1], contactEntry);
        return (RECENT_SLOTS.length - 1);
    }

    /**
     * Saves the provided contact in the last used position.
     * @param entry                 The entry to save as the most recent contact
     * @return                      The slot the recipient has been saved back into
     */
    public static int saveRecent(final P2PContactEntry entry) {
        StringBuilder contactEntryDataBuilder;

        // Stored as four comma-separated fields; loadRecentEntry rejects any other count, so no
        // field may contain a comma.
        contactEntryDataBuilder = new StringBuilder()
                .append(entry.getId())
                .append(',')
                .append(entry.getContactTokenId())
                .append(',')
                .append(entry.getType().value())
                .append(',')
                .append(
                        (null == entry.getLocalLookup() ? "0" : entry.getLocalLookup())
                );

        return saveRecentSlot(
                entry.getId(),
                contactEntryDataBuilder.toString()
        );
    }

    /**
     * Fills in a contact entries lookup information and/or image if it is missing.
     * @param context               The context to be used for performing any DB lookups
     * @param lookupCache           The cache or against which to search
     * @param entry                 The contact entry that needs to be checked/filled
     * @return                      True if a re-save of the contact is required
     */
    public static boolean resolveLookup(final Context context, ContactLinker lookupCache, P2PContactEntry entry) {
        boolean resaveRequired;
        boolean lookupEmpty;
        boolean imageUriEmpty;

        // Does this entry require a re-save for any reason?
        resaveRequired = false;
        lookupEmpty = TextUtils.isEmpty(entry.getLocalLookup());
        imageUriEmpty = TextUtils.isEmpty(entry.getImageUri());

        // Do we have a cache to check?
        if (null != lookupCache) {
            // Do we have lookup data?
            if (lookupEmpty) {
                // No, so lets fill it in.
                lookupCache.resolveContact(entry);

                // Did we manage to fill in the data?
                lookupEmpty = TextUtils.isEmpty(entry.getLocalLookup());
                resaveRequired = !lookupEmpty;
                imageUriEmpty = TextUtils.isEmpty(entry.getImageUri());
            }
            else if (imageUriEmpty) {
                // We have no image for the contacts, so lets fill it in.
                lookupCache.resolveContact(entry);
                imageUriEmpty = TextUtils.isEmpty(entry.getImageUri());
            }
        }

        // If we didn't find the image in the cache, manually query for it using the lookup key.
        if (!lookupEmpty &&
            imageUriEmpty) {
            entry.setImageUri(queryPhotoUri(context, entry.getLocalLookup()));
        }

        return resaveRequired;
    }

    /**
     * Pulls image information from the address book for the supplied lookup
     * URI and returns it.
     * @param context               The context to be used for querying the reference
     * @param lookupUriKey          The lookup URI to resolve into an image URI
     * @return                      The thumbnail image uri for the lookup URI, if one
     *                              exists otherwise this will return null.
     */
    @SuppressLint("InlinedApi")
    public static String queryPhotoUri(final Context context, final String lookupUriKey) {
        Cursor cursor;
        String photoUri;
        Uri uri;

        photoUri = null;
        // The lookup key must be non-null for this path.
        uri = Uri.withAppendedPath(
                Contacts.CONTENT_LOOKUP_URI,
                lookupUriKey
        );

        cursor = context.getContentResolver().query(
                uri,
                new String[] {
                        Contacts.PHOTO_THUMBNAIL_URI
                },
                null,
                null,
                null
        );

        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    photoUri = cursor.getString(0);
                }
            } finally {
                // The cursor is closed even when reading fails.
                cursor.close();
            }
        }

        return photoUri;
    }

    /**
     * Loads a stored entry and stitches it up using the supplied data container.
     * @param storageKey            The name of the preference slot to load the recent contact from
     * @param dataSource            The source of contact details that should be used to populate this entry
     * @return                      The populated recent contact entry (if any), otherwise null
     */
    public static P2PContactEntry loadRecentEntry(final String storageKey, final P2PContactsDataContainer dataSource) {
        AppPreferences appPreferences;
        P2PContactEntry entry;
        P2PContactDataContainer contactDataContainer;
        String entryInfo;
        String[] recentFields;
        P2PToken token;

        entry = null;
        // See if there is a previous recipient stored.
        appPreferences = new AppPreferences(VaultUtils.getHashedUsername());
        entryInfo = appPreferences.getString(storageKey);

        if (null != entryInfo) {
            recentFields = entryInfo.split(",");
            // If the entry is a valid recent contact entry.
            if (4 == recentFields.length) {
                // Generate an entry from it.
                contactDataContainer = dataSource.getContact(recentFields[0]);
                if (null != contactDataContainer) {
                    // We retain the best token from the recipients database.
                    token = contactDataContainer.getBestToken();
                    if (null != token) {
                        // Convert the contact into a p2p contact entry.
                        entry = ContactHandler.toContactEntry(contactDataContainer, token);
                        // Setup the local lookup id.
                        entry.setLocalLookup(
                                ("0".equals(recentFields[3]) ?
                                        (String) null :
                                        recentFields[3])
                        );
                        // Mark the entry as being a recent contact.
                        entry.setCategory(P2PContactCategoryEnum.RECENT_CONTACT);
                    }
                } else {
                    // Remove the recipient from the stored values, as they are no longer a known contact.
                    appPreferences.remove(storageKey);
                }
            }
        }

        return entry;
    }

    /**
     * Loads the set of recent entries.
     * @param context               The context to be used for performing any content look ups
     * @param dataSource            The contact data container used to pull contact details for the
     *                              generated entries.
     * @param lookupCache           The cache of contacts for which the contact details can be filled
     * @return                      A list of the recent entries
     */
    public static List<P2PContactEntry> loadRecentEntries(
            final Context context,
            final P2PContactsDataContainer dataSource,
            final ContactLinker lookupCache
    ) {
        P2PContactEntry entry;
        List<P2PContactEntry> entries;

        entries = new ArrayList<>(RECENT_SLOTS.length);
        for (String slot: RECENT_SLOTS) {
            entry = loadRecentEntry(slot, dataSource);
            if (null != entry) {
                // Re-save the entry if its lookup data has been filled in.
                if (resolveLookup(context, lookupCache, entry)) {
                    // Saving writes back into the slot that already holds this id, so slot order
                    // does not change.
                    saveRecent(entry);
                }

                entries.add(entry);
            }
        }

        return entries;
    }
}
