package p2p.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;

import java.util.ArrayList;
import java.util.List;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import listeners.SearchResultListener;

/**
 * Creates search loaders that search through the local address book for phone and
 * email matches based on the string provided.
 */
public class LocalContactLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /** Projection for the {@link Phone#CONTENT_URI} searches. */
    @SuppressLint("InlinedApi")
    public static final String[] PHONE_PROJECTION = {
            Phone._ID,
            Phone.DISPLAY_NAME,
            Contacts.LOOKUP_KEY,
            Phone.NUMBER,
            Contacts.PHOTO_THUMBNAIL_URI,
            Contacts.SORT_KEY_PRIMARY
    };

    /** Projection for the {@link Email#CONTENT_URI} searches. */
    @SuppressLint("InlinedApi")
    public static final String[] EMAIL_PROJECTION = {
            Email._ID,
            Email.DISPLAY_NAME,
            Contacts.LOOKUP_KEY,
            Email.DATA,
            Contacts.PHOTO_THUMBNAIL_URI,
            Contacts.SORT_KEY_PRIMARY
    };
    /** The context that the loader has been created in. */
    public Context context;
    /** This is the loader manager that is coordinating the contact loads and processing. */
    public LoaderManager loaderManager;
    /** The callback to be called with the result of the search. */
    public SearchResultListener callback;

    /**
     * The default constructor.
     */
    public LocalContactLoader() {
    }

    /**
     * Wraps the text in SQL LIKE wildcards so it matches anywhere in the column; for "ann" this
     * yields "%ann%". A null argument throws.
     */
    public static String likePattern(String s) {
        return ("%").concat(s.concat("%"));
    }

    /**
     * Returns a logical determination of whether or not the loader is currently running.
     * @return                      True if the loader is running otherwise false
     */
    public boolean isLoading() {
        // Without a loader manager nothing can be running.
        if (null != loaderManager) {
            return loaderManager.hasRunningLoaders();
        }

        return false;
    }

    /**
     * Processes the resulting cursor from an email address search.
     * @param cursor                The cursor containing the matching records
     * @return                      The list of entries found
     */
    @SuppressLint("InlinedApi")
    public final List<P2PContactEntry> readEmailEntries(final Cursor cursor) {
        List<P2PContactEntry> entries;

        // The resultant list of local contacts.
        // Preallocate the vector array to reduce number of allocations.
        entries = new ArrayList<>(cursor.getCount());
        // Fields are read by column name, so they depend on the projection used for the email
        // query.
        if (cursor.moveToFirst()) {
            do {
                P2PContactEntry localEntry;
                String firstName;
                String fullName;
                String lastName;

                // The phone display-name constant is used on the email cursor; both name the same
                // column.
                fullName = cursor.getString(
                        cursor.getColumnIndex(
                                Phone.DISPLAY_NAME
                        )
                );

                firstName = ContactHandler.firstNameOf(fullName);
                lastName = ContactHandler.lastNameOf(fullName);

                // If the first name is null someone has forgot to fill out the contact screen correctly.
                if (null != firstName) {
                    localEntry = new P2PContactEntry();
                    // The value "-1" is given for the id and token id of every local contact.
                    localEntry.setId("-1");
                    localEntry.setFirstName(firstName);
                    localEntry.setLastName(lastName);
                    localEntry.setLocalLookup(
                            cursor.getString(
                                    cursor.getColumnIndex(Phone.LOOKUP_KEY)
                            )
                    );
                    localEntry.setContactTokenId("-1");
                    // The phone number constant names the same data column that holds the email
                    // address, so this stores the email.
                    localEntry.setContactTokenInfo(
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            Phone.NUMBER
                                    )
                            )
                    );
                    localEntry.setType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
                    localEntry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                    localEntry.setImageUri(
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            Contacts.PHOTO_THUMBNAIL_URI
                                    )
                            )
                    );

                    // Add the contact to the result set.
                    entries.add(localEntry);
                }
            } while (cursor.moveToNext());
        }

        return entries;
    }

    /**
     * Processes the resulting cursor from a phone number search.
     * @param cursor                The cursor containing the matching records
     * @return                      The list of entries found
     */
    @SuppressLint("InlinedApi")
    public final List<P2PContactEntry> readPhoneEntries(final Cursor cursor) {
        List<P2PContactEntry> entries;

        // The resultant list of local contacts.
        // Preallocate the vector array to reduce number of allocations.
        entries = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                P2PContactEntry localEntry;
                String firstName;
                String fullName;
                String lastName;

                fullName = cursor.getString(
                        cursor.getColumnIndex(
                                Phone.DISPLAY_NAME
                        )
                );

                firstName = ContactHandler.firstNameOf(fullName);
                lastName = ContactHandler.lastNameOf(fullName);

                // If the first name is null someone has forgot to fill out the contact screen correctly.
                if (null != firstName) {
                    localEntry = new P2PContactEntry();
                    localEntry.setId("-1");
                    localEntry.setFirstName(firstName);
                    localEntry.setLastName(lastName);
                    // Lookup key, kept so the entry can later be resolved against the address
                    // book.
                    localEntry.setLocalLookup(
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            Phone.LOOKUP_KEY
                                    )
                            )
                    );
                    localEntry.setContactTokenId("-1");
                    localEntry.setContactTokenInfo(
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            Phone.NUMBER
                                    )
                            )
                    );
                    localEntry.setType(P2PContactTokenTypeEnum.PHONE_TOKEN);
                    localEntry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
                    localEntry.setImageUri(
                            cursor.getString(
                                    cursor.getColumnIndex(
                                            Contacts.PHOTO_THUMBNAIL_URI
                                    )
                            )
                    );

                    // Add the contact to the result set.
                    entries.add(localEntry);
                }
            } while (cursor.moveToNext());
        }

        return entries;
    }

    /**
     * Invoked when the loader has finally filled the cursor it is tasked with processing.
     * @param cursorLoader          The loader that has finished
     * @param cursor                The cursor to be processed
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, final Cursor cursor) {
        List<P2PContactEntry> entries;

        // Process the cursor data and populate the matching local entries.
        switch (cursorLoader.getId()) {
            // Phone number search.
            case 1:
                entries = readPhoneEntries(cursor);
                // The loader is destroyed before reporting so the next search starts a new query
                // instead of reusing this one.
                loaderManager.destroyLoader(1);
                // The callback must be set; a null callback throws here.
                callback.onSearchResults(entries, P2PContactSearchTypeEnum.LOCAL_PHONE);
                break;

            // Email address search.
            case 2:
                entries = readEmailEntries(cursor);
                loaderManager.destroyLoader(2);
                callback.onSearchResults(entries, P2PContactSearchTypeEnum.LOCAL_EMAIL);
                break;
        }
    }

    /**
     * Invoked when the loader has been unloaded.
     * @param cursorLoader          The loader that has just unloaded
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Issues a search against names, phone numbers and email addresses in the local address book.
     * @param s                 The string to be searched against
     */
    public void search(String s) {
        // Empty or null text starts no search and leaves any running one alone.
        if (s != null && s.length() > 0) {

            // Running loaders are destroyed first because initLoader would otherwise reuse the
            // existing loader with the old arguments.
            if (isLoading()) {
                // Clear the existing search.
                cancelLoaders();
            }

            Bundle bundle1 = new Bundle();
            // Two arguments, one for each placeholder in the selection: data value and display
            // name.
            bundle1.putStringArray("p2p_key_selectionArgs", new String[] {
                    likePattern(s),
                    likePattern(s)
            });
            // The loader manager must be set before searching, or this throws.
            loaderManager.initLoader(1, bundle1, this);

            Bundle bundle2 = new Bundle();
            bundle2.putStringArray("p2p_key_selectionArgs", new String[] {
                    likePattern(s),
                    likePattern(s)
            });
            // Start the background search using the loader manager.
            loaderManager.initLoader(2, bundle2, this);
        }
    }

    /**
     * Sets the context to be used for performing the contacts search.
     * @param context               This is the context to create the search task in
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sets the callback to be processed when loaders complete
     * @param resultListener        The result listener
     */
    public void setCallback(SearchResultListener resultListener) {
        this.callback = resultListener;
    }

    /**
     * Sets the loader manager
     * @param loaderManager         The loader manager
     */
    public void setLoaderManager(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    /**
     * Destroys the phone and email search loaders.
     */
    public void cancelLoaders() {
        loaderManager.destroyLoader(
                1
        );
        loaderManager.destroyLoader(
                2
        );
    }

    /**
     * Creates a loader based on the search ID.
     * @param id                    The id of the search loader to be created
     * @param args                  Bundle containing the search string
     * @return                      The new loader created
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        Loader<Cursor> cursorLoader;
        String selection;

        switch (id) {
            // Phone number search.
            case 1:
                String[] value = args.getStringArray("p2p_key_selectionArgs");
                // Matches the number itself or, for rows with a non-empty number, the display
                // name; only contacts in visible groups are returned.
                selection = "((data1 LIKE ?) OR (display_name LIKE ? AND data1<>'')) AND in_visible_group=1";
                cursorLoader = new CursorLoader(
                        context,
                        Phone.CONTENT_URI,
                        PHONE_PROJECTION,
                        selection,
                        value,
                        null
                );
                break;

            // Email address search.
            case 2:
                String[] valuesEmail = args.getStringArray("p2p_key_selectionArgs");
                // Same filter as the phone search, applied to email rows.
                selection = "((data1 LIKE ?) OR (display_name LIKE ? AND data1<>'' )) AND in_visible_group=1";
                cursorLoader = new CursorLoader(
                        context,
                        Email.CONTENT_URI,
                        EMAIL_PROJECTION,
                        selection,
                        valuesEmail,
                        null
                );
                break;

            default:
                // Other ids get no loader.
                cursorLoader = null;
                break;
        }

        return cursorLoader;
    }
}
