/*
 * Validates peer-to-peer contact entries, finds conflicts with contacts that already exist, and
 * shows a dialog that lets the user merge, rename or view, or cancel. ConflictError carries the
 * kind of error, the entry being checked, related entries, and the ids of the conflicting contact
 * and token; it can be sent through a Parcel. findConflict first scans every contact with
 * validateConflict for duplicate tokens, and only if none is found scans again with
 * checkDuplicateName. showConflictDialog chooses its text and buttons from the error and records
 * the dialog and conflict in conflictDialog and pendingConflict. The button handlers and
 * onDestroyView clear both fields, while onPause dismisses a showing dialog or else clears
 * pendingConflict.
 */
package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.p2p.P2PEditableToken;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.ui.inflater.FontAttributeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import p2p.contacts.ImageUtils;

/**
 * Base controller for P2P contact screens; validates contact entries and shows the conflict dialog.
 */
public abstract class P2PContactFragmentController extends DataContainerActivity {

    /**
     * Result of a validation; the contact and token ids are "-1" when no conflicting contact or
     * token has been identified.
     */
    public static class ConflictError implements Parcelable {
        public P2PInvalidContactErrorEnum error;
        public P2PContactEntry entry;
        public List<P2PContactEntry> relatedEntries;
        public String conflictingContactId;
        public String conflictingTokenId;

        public ConflictError() {}

        public ConflictError( final P2PInvalidContactErrorEnum error, final P2PContactEntry entry, final String conflictingContactId,
                final String conflictingTokenId ) {
            this.error = error;
            this.entry = entry;
            this.conflictingContactId = conflictingContactId;
            this.conflictingTokenId = conflictingTokenId;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: error name, entry, contact
         * id, token id, then the related-entries array; changing one side without the other
         * corrupts the restore.
         */
        public ConflictError( final Parcel in ) {
            String errorName = in.readString();
            if( ! TextUtils.isEmpty( errorName ) ) {
                error = P2PInvalidContactErrorEnum.valueOf( errorName );
            } else {
                error = null;
            }
            entry = in.readParcelable( getClass().getClassLoader() );
            conflictingContactId = in.readString();
            conflictingTokenId = in.readString();
            Parcelable[] entryArray = in.readParcelableArray( getClass().getClassLoader() );
            // writeToParcel always writes an array, so the array is never null here; a zero-length
            // array, written for a null or empty list, restores relatedEntries as null.
            if( entryArray.length > 0 ) {
                relatedEntries = new ArrayList<P2PContactEntry>(entryArray.length);
                for( Parcelable parcel: entryArray ) {
                    relatedEntries.add((P2PContactEntry) parcel);
                }
            } else {
                relatedEntries = null;
            }
        }

        /**
         * Returns whether this error ranks as more severe than details.error, according to the
         * enum's isMoreSevereThan; this.error must be non-null.
         */
        public boolean isSameErrorAs( final ConflictError details ) {
            return error.isMoreSevereThan( details.error );
        }

        public boolean isValid() {
            return P2PInvalidContactErrorEnum.VALID == error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel( final Parcel out, final int flags ) {
            // error must be non-null when writing, because its name is written out and valueOf
            // restores it on the read side.
            out.writeString( error.name() );
            out.writeParcelable( entry, 0 );
            out.writeString( conflictingContactId );
            out.writeString( conflictingTokenId );
            // A null list is written as an empty array so the reader always finds an array in this
            // position.
            P2PContactEntry[] entryArray = new P2PContactEntry[relatedEntries != null ? relatedEntries.size() : 0];
            if( relatedEntries != null ) {
                relatedEntries.toArray(entryArray);
            }
            out.writeParcelableArray( entryArray, 0 );
        }

        public static final Creator<ConflictError> CREATOR = new Creator<ConflictError>() {

            @Override
            public ConflictError createFromParcel( final Parcel source ) {
                return new ConflictError( source );
            }

            @Override
            public ConflictError[] newArray( final int size ) {
                return new ConflictError[size];
            }
        };
    }

    public P2PActivity activity;
    /**
     * Set together by showConflictDialog and cleared together by the conflict handlers and
     * onDestroyView.
     */
    public Dialog conflictDialog;
    public ConflictError pendingConflict;


    /**
     * Example: an entry with id "5" named Ann Lee against a contact with id "7" named Ann Lee
     * gives DUPLICATE_NAME, but against id "5" it gives VALID; contact.getId() must be non-null.
     */
    public static P2PInvalidContactErrorEnum checkDuplicateName( final P2PContactEntry entry,
            final P2PContactDataContainer contact ) {
        P2PInvalidContactErrorEnum error = P2PInvalidContactErrorEnum.VALID;

        if( null != entry && ( null != contact ) && !contact.getId().equals( entry.getId() ) ) {
            if( ImageUtils.areEqual(entry.getFirstName(), contact.getFirstName() )
                    && ImageUtils.areEqual(entry.getLastName(), contact.getLastName() ) ) {
                error = P2PInvalidContactErrorEnum.DUPLICATE_NAME;
            }
        }
        return error;
    }

    public ConflictError findConflict( final P2PContactEntry entry, final P2PContactsDataContainer contacts ) {
        P2PContactDataContainer contact = null;

        P2PInvalidContactErrorEnum error = P2PInvalidContactErrorEnum.VALID;
        // Starts as VALID with "-1" ids; validateConflict may write conflictingTokenId into this
        // same object.
        ConflictError details = new ConflictError( error, entry, "-1", "-1" );

        if( null != entry && (null != contacts) ) {
            Iterator<P2PContactDataContainer> iterator = contacts.getContacts().iterator();
            // The loop stops at the first contact that is not VALID, leaving contact pointing at
            // the offender.
            while( iterator.hasNext() && P2PInvalidContactErrorEnum.VALID == error ) {
                contact = iterator.next();
                error = validateConflict( details, entry, contact );
            }
            // The name pass runs only when no token conflict was found in any contact, so a token
            // duplicate always takes precedence over a name duplicate.
            if( P2PInvalidContactErrorEnum.VALID == error ) {
                iterator = contacts.getContacts().iterator();
                while( iterator.hasNext() && P2PInvalidContactErrorEnum.VALID == error ) {
                    contact = iterator.next();
                    error = checkDuplicateName( entry, contact );
                }
            }
            // When every contact is VALID, contact is the last one visited, so
            // conflictingContactId still receives its id while the error stays VALID; an empty
            // contact list leaves "-1".
            if( null != contact ) {
                details.error = error;
                // Example: editing existing entry "5" whose name matches contact "7" becomes
                // CONFLICTING_CONTACT_ID, while a new entry with id "-1" keeps its duplicate-name
                // error.
                if( P2PInvalidContactErrorEnum.isDuplicateName( error ) &&
                        !"-1".equals(entry.getId()) && !contact.getId().equals( entry.getId() ) ) {
                    details.error = P2PInvalidContactErrorEnum.CONFLICTING_CONTACT_ID;
                }
                details.conflictingContactId = contact.getId();
            }
        }
        return details;
    }

    /**
     * Checks run in a fixed order and the first failure wins; a null entry reports FIRST_NAME.
     */
    public ConflictError validateContactEntry( final P2PContactEntry contactEntry ) {
        ConflictError errorDetails = new ConflictError(P2PInvalidContactErrorEnum.VALID, contactEntry, "-1", "-1" );

        if (contactEntry == null) {
            errorDetails.error = P2PInvalidContactErrorEnum.FIRST_NAME;
        } else if (TextUtils.isEmpty(contactEntry.getFirstName())) {
            errorDetails.error = P2PInvalidContactErrorEnum.FIRST_NAME;
        } else if (TextUtils.isEmpty(contactEntry.getLastName())) {
            errorDetails.error = P2PInvalidContactErrorEnum.LAST_NAME;
        } else if (TextUtils.isEmpty(contactEntry.getContactTokenInfo())) {
            errorDetails.error = P2PInvalidContactErrorEnum.TOKEN_REQUIRED;
        } else {
            switch (contactEntry.getType()) {
                case PHONE_TOKEN:
                    // The phone token is valid only when normalizePhone returns exactly 10
                    // characters; for example, a result of 9 or 11 characters gives INVALID_TOKEN.
                    int strippedPhoneNumberLength = ImageUtils.normalizePhone(
                            contactEntry.getContactTokenInfo()).length();
                    if (10 != strippedPhoneNumberLength) {
                        errorDetails.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
                    }
                    break;
                case EMAIL_TOKEN:
                    if (!isValidEmail(contactEntry.getContactTokenInfo())) {
                        errorDetails.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
                    }
                    break;
                case ACCOUNT_TOKEN:
                    // An account token also needs its extended info, which validateConflict
                    // compares with the stored routing number.
                    if (TextUtils.isEmpty(contactEntry.getExtendedContactTokenInfo())) {
                        errorDetails.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
                    }
                    break;
                // getType() must be non-null, because a switch on a null enum throws
                // NullPointerException.
                default:
                    errorDetails.error = P2PInvalidContactErrorEnum.INVALID_TOKEN;
            };
        }
        return errorDetails;
    }

    /**
     * matches() requires the whole sequence to fit the platform email pattern, not just a part of
     * it.
     */
    public static final boolean isValidEmail( final CharSequence target ) {
        if ( target == null )
            return false;
        return android.util.Patterns.EMAIL_ADDRESS.matcher( target ).matches();
    }

    public static P2PContactEntry classifyContactToken( final P2PContactEntry contact, final String contactTokenInfo ) {
        if( ( null == contactTokenInfo ) || contactTokenInfo.isEmpty() ) {
            contact.setContactTokenInfo( contactTokenInfo );
            contact.setType( P2PContactTokenTypeEnum.EMAIL_TOKEN );
        } else {
            boolean contactTokenIsPhone = Patterns.PHONE.matcher( contactTokenInfo ).matches();
            if( ! contactTokenIsPhone ) {
                try {
                    // The parsed value is discarded; only whether parsing succeeds matters.
                    Long.valueOf( contactTokenInfo );
                    contactTokenIsPhone = true;
                } catch( final NumberFormatException nfe ) {
                }
            }
            if( contactTokenIsPhone ) {
                contact.setContactTokenInfo( contactTokenInfo );
                contact.setType( P2PContactTokenTypeEnum.PHONE_TOKEN );
            } else {
                contact.setContactTokenInfo( contactTokenInfo );
                contact.setType( P2PContactTokenTypeEnum.EMAIL_TOKEN );
            }
        }
        return contact;
    }

    /**
     * One listener serves all three buttons; it dismisses the dialog first, then dispatches by the
     * clicked view's id, and any other id only dismisses.
     */
    public final View.OnClickListener createDialogButtonListener(
            final Dialog dialog, final ConflictError conflict ) {
        return new View.OnClickListener() {

            @Override
            public void onClick( final android.view.View v ) {
                int id = v.getId();
                dialog.dismiss();
                if(id == R.id.p2p_merge_pos_btn) {
                    onMergeConflict(conflict);
                } else if(id == R.id.p2p_rename_neu_btn) {
                    onRenameConflict(conflict);
                } else if(id == R.id.p2p_merge_neg_btn) {
                    onCancelConflict(conflict);
                }
            }
        };
    }

    /**
     * These base handlers only clear the pending state, so an override that skips super leaves
     * pendingConflict and conflictDialog set.
     */
    public void onMergeConflict( final ConflictError conflict ) {
        pendingConflict = null;
        conflictDialog = null;
    }

    public void onRenameConflict( final ConflictError conflict ) {
        pendingConflict = null;
        conflictDialog = null;
    }

    public void onCancelConflict( final ConflictError conflict ) {
        pendingConflict = null;
        conflictDialog = null;
    }

    public void showConflictDialog( final ConflictError conflict ) {

        final Typeface alert_typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
        final Dialog dialog = new Dialog(getActivity(),
                R.style.p2p_signon_alert_popup);
        dialog.setCancelable(true);
        // Window features must be requested before setContentView, or the platform rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle(R.string.p2p_merge_title);
        dialog.setContentView(R.layout.p2p_merge_rename_alert_dialog_layout);
        dialog.setFeatureDrawableResource(
                Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);
        P2PInvalidContactErrorEnum error = conflict.error;
        TextView alertMessageTextView = ((TextView) dialog.findViewById(R.id.p2p_merge_message));
        alertMessageTextView.setTypeface(alert_typeface);

        String lastName;
        String firstName;
        // Email and phone duplicates get fixed messages; every other error shows the name message,
        // using fallback strings when the conflict has no entry.
        if (P2PInvalidContactErrorEnum.isDuplicateEmail(error)) {
            alertMessageTextView.setText(R.string.p2p_merge_email_msg);
        } else if (P2PInvalidContactErrorEnum.isDuplicatePhone(error)) {
            alertMessageTextView.setText(R.string.p2p_merge_phone_msg);
        } else {
            P2PContactEntry contact = conflict.entry;
            if (null != contact) {
                firstName = contact.getFirstName();
                lastName = contact.getLastName();
            } else {
                firstName = Utils.getStringOrNull(R.string.p2p_merge_fallback_formatarg_0);
                lastName = Utils.getStringOrNull(R.string.p2p_merge_fallback_formatarg_1);
            }

            alertMessageTextView.setText(
                    Utils.getFormattedString(R.string.p2p_merge_name_msg, new Object[] { firstName, lastName }));
        }

        TextView buttonIfView = (TextView) dialog.findViewById(R.id.p2p_merge_pos_btn);
        // The merge button is offered only for errors that isDuplicateName accepts; otherwise it
        // is hidden and gets no listener.
        if (P2PInvalidContactErrorEnum.isDuplicateName(error)) {
            // name match
            buttonIfView.setTypeface(alert_typeface);
            buttonIfView.setText(R.string.p2p_merge_btn);
            buttonIfView.setOnClickListener(createDialogButtonListener(dialog, conflict));
        } else {
            // recipient match
            buttonIfView.setVisibility(View.GONE);
        }

        TextView buttonElseView = (TextView) dialog.findViewById(R.id.p2p_rename_neu_btn);
        buttonElseView.setTypeface(alert_typeface);
        // Only the label changes; clicking either "rename" or "view" calls onRenameConflict.
        if (P2PInvalidContactErrorEnum.isDuplicateName(error)
                || P2PInvalidContactErrorEnum.CONFLICTING_CONTACT_ID == error) {
            buttonElseView.setText(R.string.p2p_rename_btn);
        } else {
            buttonElseView.setText(R.string.p2p_view_btn);
        }
        buttonElseView.setOnClickListener(createDialogButtonListener(dialog, conflict));

        TextView cancel = (TextView) dialog.findViewById(R.id.p2p_merge_neg_btn);
        cancel.setTypeface(alert_typeface);
        cancel.setText(R.string.p2p_merge_cancel_btn);
        cancel.setOnClickListener(createDialogButtonListener(dialog, conflict));

        // Copies the current window attributes, then forces wrap-content width and height so the
        // dialog sizes to its layout.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        dialog.show();

        // Recorded only after show(), so onPause can find and dismiss the dialog that is showing.
        conflictDialog = dialog;
        pendingConflict = conflict;
    }

    public static P2PContactEntry createContactEntry(
            final P2PEditableToken contactToken,
            final String contactId,
            final String firstName,
            final String lastName,
            final P2PContactCategoryEnum category,
            final String contactLookup,
            final String imagePath) {

        P2PContactEntry contactEntry = new P2PContactEntry();
        contactEntry.setId(contactId);
        contactEntry.setFirstName(firstName);
        contactEntry.setLastName(lastName);
        // The token id is sanitized, so a placeholder token id is stored as null and the token
        // reference is built from that sanitized value.
        contactEntry.setContactTokenId(sanitizeId(contactToken.getTokenId()));
        contactEntry.setContactTokenInfo(contactToken.getTokenInfo());
        contactEntry.setType(contactToken.getTokenType());
        contactEntry.setCategory(category);
        contactEntry.setLocalLookup(contactLookup);
        contactEntry.setImageUri(imagePath);
        contactEntry.setTokenReference(ImageUtils.createTokenReference(contactId, contactEntry.getContactTokenId()));
        // validateConflict checks duplicates only for entries marked edited, so an unchanged token
        // is never reported as a conflict.
        contactEntry.setEdited(contactToken.isChanged());

        return contactEntry;
    }

    // Ids starting with "-" are placeholders and are treated as no id
    public static String sanitizeId(final String id) {
        String result;
        // Example traces: "-1" gives null; "42" and "" pass through unchanged; null stays null.
        if( (null != id) && id.startsWith("-") ) {
            result = null;
        } else {
            result = id;
        }
        return result;
    }

    public static P2PInvalidContactErrorEnum validateConflict(
            final ConflictError conflict, final P2PContactEntry entry, final P2PContactDataContainer contact ) {
        P2PInvalidContactErrorEnum error = P2PInvalidContactErrorEnum.VALID;
        String contactTokenId;
        String token;
        // Compares the entry's token only against the contact's tokens of the same type, skipping
        // the token whose id equals the entry's own token id.
        if( null != entry && entry.isEdited() && ( null != contact ) ) {
            contactTokenId = entry.getContactTokenId();
            switch( entry.getType() ) {
                case PHONE_TOKEN:
                    Iterator<P2PPhoneToken> phoneTokenIterator = contact.getPhoneTokens().iterator();
                    // Only the entry side is normalized; stored phone numbers are compared as they
                    // are.
                    token = ImageUtils.normalizePhone( entry.getContactTokenInfo() );
                    while( phoneTokenIterator.hasNext() && P2PInvalidContactErrorEnum.VALID == error ) {
                        P2PPhoneToken phoneToken = phoneTokenIterator.next();
                        // Stored token ids must be non-null; when the entry's token id is null,
                        // because it was sanitized, no stored token is skipped.
                        if( ! phoneToken.getId().equals( contactTokenId ) ) {
                            if (ImageUtils.areEqual(token, phoneToken.getPhoneNumber())) {
                                conflict.conflictingTokenId = phoneToken.getId();
                                error = P2PInvalidContactErrorEnum.DUPLICATE_PHONE;
                            }
                        }
                    }
                    break;
                case EMAIL_TOKEN:
                    Iterator<P2PEmailToken> emailTokenIterator = contact.getEmailTokens().iterator();
                    while( emailTokenIterator.hasNext() && P2PInvalidContactErrorEnum.VALID == error ) {
                        P2PEmailToken emailToken = emailTokenIterator.next();
                        if( ! emailToken.getId().equals( contactTokenId ) ) {
                            if (ImageUtils.areEqual(entry.getContactTokenInfo(), emailToken.getEmail())) {
                                conflict.conflictingTokenId = emailToken.getId();
                                error = P2PInvalidContactErrorEnum.DUPLICATE_EMAIL;
                            }
                        }
                    }
                    break;
                case ACCOUNT_TOKEN:
                    Iterator<P2PAccountToken> tokensIterator = contact.getAccountTokens().iterator();
                    while( tokensIterator.hasNext() && P2PInvalidContactErrorEnum.VALID == error ) {
                        P2PAccountToken accountToken = tokensIterator.next();
                        if( ! accountToken.getId().equals( contactTokenId ) ) {
                            // An account duplicate needs both the account number and the routing
                            // number to match.
                            if (ImageUtils.areEqual(entry.getContactTokenInfo(),
                                    accountToken.getAccountNumber())
                                    && ImageUtils.areEqual(entry.getExtendedContactTokenInfo(),
                                    accountToken.getRoutingNumber())) {
                                conflict.conflictingTokenId = accountToken.getId();
                                error = P2PInvalidContactErrorEnum.DUPLICATE_ACCOUNT;
                            }
                        }
                    }
                    break;
                default:
                    // do nothing
            }
            if( P2PInvalidContactErrorEnum.VALID != error ) {
                // When a different contact also has the same first and last name, the token
                // duplicate is upgraded: phone becomes DUPLICATE_NAME_AND_PHONE, email becomes
                // DUPLICATE_NAME_AND_EMAIL, and account becomes plain DUPLICATE_NAME.
                if( ! TextUtils.equals( entry.getId(), contact.getId() )
                        && ImageUtils.areEqual(entry.getFirstName(), contact.getFirstName())
                        && ImageUtils.areEqual(entry.getLastName(), contact.getLastName() ) ) {
                    if( P2PInvalidContactErrorEnum.DUPLICATE_PHONE == error ) {
                        error = P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_PHONE;
                    } else if( P2PInvalidContactErrorEnum.DUPLICATE_EMAIL == error ) {
                        error = P2PInvalidContactErrorEnum.DUPLICATE_NAME_AND_EMAIL;
                    } else {
                        error = P2PInvalidContactErrorEnum.DUPLICATE_NAME;
                    }
                }
            }
        }
        return error;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dialog and conflict references along with the view.
        pendingConflict = null;
        conflictDialog = null;
    };

    @Override
    public void onPause() {
        super.onPause();

        // if dismissing fragment while dialog is showing
        if (null != conflictDialog && conflictDialog.isShowing()) {
            // A showing dialog is dismissed, but pendingConflict and conflictDialog are kept; when
            // no dialog is showing, only pendingConflict is cleared.
            conflictDialog.dismiss();
        }
        else {
            pendingConflict = null;
        }
    }

}
