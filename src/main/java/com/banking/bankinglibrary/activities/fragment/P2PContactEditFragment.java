/*
 * Shows one payment contact with its phone and email tokens, lets the user choose the token to
 * pay, edit the names and tokens, add tokens, and submit the result as a create or an update
 * request. onActivityCreated rebuilds the state from the fragment arguments. bindContactView then
 * wires the buttons and draws either editable rows (enterEditMode) or read-only rows
 * (populateTokenRows), and every row's radio button is registered in radioButtonsByTokenId so that
 * selectToken can move the single check. saveContact validates the on-screen text against
 * editableTokens by row index, then sends request 1039 (new contact) or 1040 (stored contact),
 * reopens edit mode, or shows a conflict dialog; onDialogResult and onDataResult handle the
 * answers. State survives a pause by being written back into the same arguments Bundle, unless
 * discardState asks for that Bundle to be cleared.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.ui.inflater.FontAttributeHelper;
import app.data.AppSession;
import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTokenStatusEnum;
import com.banking.bankinglibrary.p2p.P2PEditableToken;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.p2p.P2PServiceErrorCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p2p.contacts.ImageUtils;
import p2p.contacts.PhoneLengthFilter;

public class P2PContactEditFragment extends P2PContactFragmentController {
    /**
     * When true, saveStateToArguments clears the arguments instead of writing them, so the next
     * onActivityCreated sees empty arguments. It is set by setProcessing and by the leave branch
     * of exitEditMode, and reset to false in onCreateView.
     */
    public boolean discardState;
    /**
     * The stored contact being shown. Null means the contact has not been saved yet (id "-1"):
     * saveContact then builds a create request, and a row tap in read-only mode does not open send
     * money.
     */
    public P2PContactDataContainer contactDataContainer;
    /**
     * Supplies the names and image drawn by bindContactView, and is the object handed on to the
     * send-money screen.
     */
    public P2PContactEntry contactEntry;

    /**
     * True draws editable rows with the submit label. False draws read-only rows, where tapping a
     * token opens send money.
     */
    public boolean editableMode;
    /**
     * When true, exitEditMode leaves the screen through back handling instead of returning to the
     * read-only view. onActivityCreated forces it on for an unsaved contact.
     */
    public boolean cancelOutMode;
    /**
     * True while the add-token dialog should be showing, so bindContactView reopens the dialog
     * after the view is rebuilt.
     */
    public boolean addTokenMode;
    /**
     * Row i of this table must belong to editableTokens entry i, because both validate methods
     * read each token's text through getChildAt(i).
     */
    public TableLayout tokenSelectorTable;
    public LayoutInflater inflater;
    public List<P2PEditableToken> editableTokens;
    /**
     * Maps a token id to its row's radio button. It is replaced by an empty map before the rows
     * are rebuilt and filled again by createTokenRow.
     */
    public Map<String, RadioButton> radioButtonsByTokenId;
    /**
     * Id of the checked token. Tokens not yet stored carry negative ids such as "-1" or "-3".
     */
    public String selectedTokenId;
    /**
     * Text typed into the selected row before a pause. createTokenRow puts it back in edit mode,
     * and it is dropped when buildEditableTokens picks a new selection.
     */
    public String selectedTokenText;
    public int maxPhoneTokens;
    public int maxEmailTokens;
    /**
     * Outcome of the last validation or server reply. It drives the attention icons and the focus
     * in enterEditMode, and it is saved in the arguments by enum name.
     */
    public P2PInvalidContactErrorEnum invalidContactError;

    public RequiredNameWatcher firstNameWatcher;
    public RequiredNameWatcher lastNameWatcher;

    /**
     * Kept so that onPause can dismiss the dialog if it is still open.
     */
    public Dialog addTokenDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is always a P2PActivity; the removeItem, refreshItem and
        // openScreen calls below rely on it.
        activity = (P2PActivity) getActivity();

        editableTokens = new ArrayList<>();
        // A limit of 0 from ImageUtils is treated as unset and replaced by 3. For example, if the
        // phone lookup returns 0, up to three phone tokens are allowed.
        maxPhoneTokens = ImageUtils.getMaxTokens(P2PContactTokenTypeEnum.PHONE_TOKEN);
        maxPhoneTokens = maxPhoneTokens == 0 ? 3 : maxPhoneTokens;
        maxEmailTokens = ImageUtils.getMaxTokens(P2PContactTokenTypeEnum.EMAIL_TOKEN);
        maxEmailTokens = maxEmailTokens == 0 ? 3 : maxEmailTokens;

        // The arguments Bundle is both the input here and the store that saveStateToArguments
        // writes back into, so a recreated view resumes the earlier edit.
        Bundle args = getArguments();

        editableMode = args.getBoolean("p2p_key_editable_mode");
        cancelOutMode = args.getBoolean("p2p_key_cancel_out_mode");
        addTokenMode = args.getBoolean("p2p_key_add_token_mode");

        // The restored conflict lets bindContactView show the conflict dialog again when the
        // screen comes back in edit mode.
        pendingConflict = args.getParcelable("p2p_key_merge_error_data");
        selectedTokenId = args.getString("p2p_key_selected_token_id");
        // The saved text only makes sense together with the id of the row it came from.
        if (selectedTokenId != null) {
            selectedTokenText = args.getString("p2p_key_selected_token_text");
        }
        contactEntry = args.getParcelable("p2p_key_contact_entry");
        String contactValidation = args.getString("p2p_key_contact_validation");
        // A missing or empty value means VALID. Any other value must be an exact constant name,
        // because valueOf throws IllegalArgumentException for an unknown name.
        if (contactValidation == null || contactValidation.isEmpty()) {
            invalidContactError = P2PInvalidContactErrorEnum.VALID;
        } else {
            invalidContactError = P2PInvalidContactErrorEnum.valueOf(contactValidation);
        }

        String contactId = args.getString("p2p_key_contact_id");
        // "-1" is what saveStateToArguments writes when there is no stored contact. Such a contact
        // can only be created, so the screen opens editable and cancelling leaves it.
        if (contactId == null || "-1".equals(contactId)) {
            contactDataContainer = null;
            cancelOutMode = true;
            editableMode = true;
        } else {
            contactDataContainer = getContactsDataContainer().getContact(contactId);
        }

        // Saved tokens take priority over a rebuild so that unsubmitted edits survive. Without a
        // saved selection, the first token flagged as default becomes selected.
        Parcelable[] storedEntries = args.getParcelableArray("p2p_key_editable_entries");
        if (storedEntries != null && storedEntries.length > 0) {
            for (Parcelable entry : storedEntries) {
                P2PEditableToken editableToken = (P2PEditableToken) entry;
                editableTokens.add(editableToken);

                if (selectedTokenId == null && editableToken.isDefault2()) {
                    selectedTokenId = editableToken.getTokenId();
                }
            }
        } else {
            // Nothing was saved, so the token list is built fresh from the stored contact or from
            // the entry.
            buildEditableTokens();
        }

        bindContactView();
    }

    @Override
    public void onClick(View v) {
        // The same button toggles: the first press turns on edit mode, and a press while editing
        // submits.
        if (R.id.p2p_edit_contact_button == v.getId()) {
            if (!editableMode) {
                editableMode = true;
                enterEditMode();
            } else {
                saveContact();
            }

        } else if (R.id.p2p_cancel_button == v.getId()) {
            exitEditMode();
        } else if (R.id.p2p_add_token == v.getId()) {
            showAddTokenDialog();
        } else {
            // is selectable token element, select that one
            String tokenId = v.getTag().toString();
            selectToken(tokenId);
            if (!editableMode) {
                if (contactDataContainer != null) {
                    openSendMoney();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These defaults are overwritten in onActivityCreated from the arguments. Resetting
        // discardState here lets a reused fragment save its state again.
        discardState = false;

        editableMode = false;
        cancelOutMode = false;
        addTokenMode = false;
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_view_contact_layout, null);

        // Kept for createTokenRow, which inflates one row per token.
        this.inflater = inflater;
        Window theWindow = getHostWindow();
        theWindow.setSoftInputMode(241);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to views and data are dropped here. onActivityCreated recreates the token
        // list and the limits, and bindContactView recreates the radio map.
        contactEntry = null;
        contactDataContainer = null;
        if(tokenSelectorTable != null) {
            tokenSelectorTable.removeAllViews();
        }
        tokenSelectorTable = null;
        if(editableTokens != null) {
            editableTokens.clear();
        }
        editableTokens = null;
        if(radioButtonsByTokenId != null) {
            radioButtonsByTokenId.clear();
        }
        radioButtonsByTokenId = null;
        selectedTokenId = null;
        addTokenDialog = null;

        maxPhoneTokens = 0;
        maxEmailTokens = 0;
        invalidContactError = P2PInvalidContactErrorEnum.VALID;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing an open dialog leaves addTokenMode true, so the saved state reopens the
        // dialog. If no dialog was open, the flag is cleared so that nothing reopens.
        if (addTokenDialog != null && addTokenDialog.isShowing()) {
            addTokenDialog.dismiss();
        } else {
            addTokenMode = false;
        }

        // Saving must happen before the watchers are detached. It captures the focused token
        // field's text through tokenSelectorTable.
        saveStateToArguments();

        if (firstNameWatcher != null) {
            EditText firstNameView = (EditText) findViewFromAny(R.id.edit_firstname);
            firstNameView.removeTextChangedListener(firstNameWatcher);

            // Nulling the watcher makes enterEditMode attach a fresh one next time. It only adds a
            // watcher while the field is null, so no duplicate listeners pile up.
            firstNameWatcher = null;
        }
        if (lastNameWatcher != null) {
            EditText lastNameView = (EditText) findViewFromAny(R.id.edit_lastname);
            lastNameView.removeTextChangedListener(lastNameWatcher);

            lastNameWatcher = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (tokenSelectorTable != null) {
            tokenSelectorTable.invalidate();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without an entry there is nothing meaningful to restore, so the arguments are left as
        // they are.
        if (contactEntry != null) {
            saveStateToArguments();
        }
    }

    public void setDiscardState(boolean discardState) {
        this.discardState = discardState;
    }

    /**
     * P2PFragment passes true as the back key leaves this screen (handleBackPressed): onPause then clears its arguments, which
     * P2PFragment keeps for the next contact's screen. False (replaceFragment) keeps them to come back to.
     */
    @Override
    public void setProcessing(boolean processing) {
        // Routed through setDiscardState so that both ways of setting the flag share one field.
        setDiscardState(processing);
    }

    @Override
    public void onDataResult(int requestId, Bundle dataBundle, int locationTag) {
        super.onDataResult(requestId, dataBundle, locationTag);

        Utils.logDebug("onErrorNotification", Integer.toString(requestId));
        // 1039 is the create request and 1040 the update request sent by saveContact; other
        // request ids are not handled here.
        if (requestId == 1039 || requestId == 1040) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR);
            activity.removeItem(requestId);
            ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(requestId);
            // With no stored error, a generic one is built with the unhandled code. The switch
            // then takes the default branch and shows the no-response message.
            if (errorDataContainer == null) {
                errorDataContainer = new ErrorDataContainer();
                errorDataContainer.setErrorType("SYSTEM_ERROR");
                errorDataContainer.setErrorCode(P2PServiceErrorCodeEnum.UNHANDLED_ERROR.getString());
                errorDataContainer.setErrorMessage(Utils.getStringOrNull(R.string.p2p_error_no_response));
            }

            P2PServiceErrorCodeEnum errorCode = P2PServiceErrorCodeEnum.fromErrorCode(errorDataContainer.getErrorCode());
            // First and last name errors are shown inline: bindContactView re-enters edit mode,
            // and enterEditMode puts the attention icon on that field. All other codes go to the
            // activity's error display.
            switch (errorCode) {
                case INVALID_FIRSTNAME:
                    invalidContactError = P2PInvalidContactErrorEnum.FIRST_NAME;
                    bindContactView();
                    break;
                case INVALID_LASTNAME:
                    invalidContactError = P2PInvalidContactErrorEnum.LAST_NAME;
                    bindContactView();
                    break;
                default:
                    activity.showError(errorDataContainer);
            }
        }
        // After a failed update, exitEditMode runs. With cancelOutMode false, it rebuilds the
        // read-only view from the stored contact, so the typed changes are dropped; with
        // cancelOutMode true, it leaves the screen.
        if (1040 == requestId) {
            exitEditMode();
        }
    }

    @Override
    public void onDialogResult(int requestId, Bundle dataBundle, boolean dialogResult) {
        super.onDialogResult(requestId, dataBundle, dialogResult);

        Utils.logDebug("onPostNotification", Integer.toString(requestId));
        if (requestId == 1039 || requestId == 1040) {
            activity.removeItem(requestId);
            // The server's answer is read from the session by the container class name, not from
            // dataBundle.
            P2PContactDataContainer dataContainer = (P2PContactDataContainer) AppSession.getInstance().getDataContainer(P2PContactDataContainer.class.getName());

            ErrorDataContainer errorDataContainer = null;
            // A missing response is reported as no response and ends handling, so send money is
            // not opened.
            if (dataContainer == null) {
                errorDataContainer = new ErrorDataContainer();
                errorDataContainer.setErrorType("SYSTEM_ERROR");
                errorDataContainer.setErrorMessage(Utils.getStringOrNull(R.string.p2p_error_no_response));
                activity.showError(errorDataContainer);
                return;
            } else if (dataContainer.hasValidData()) {
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_CONTACT_UPDATED);
                contactDataContainer = dataContainer;

                P2PContactsDataContainer myContacts = getContactsDataContainer();
                if (myContacts != null) {
                    myContacts.addContact(contactDataContainer);
                }
                contactEntry = ImageUtils.toContactEntry(contactDataContainer);

                // data replace
                buildEditableTokens();
                radioButtonsByTokenId = new HashMap<String, RadioButton>();

                if (editableMode) {
                    enterEditMode();
                } else {
                    populateTokenRows();
                }

                // The bundle sent with the request comes back here. It restores the local lookup
                // and image that the server's contact does not carry, and re-selects the default
                // token by its text.
                Bundle prevDataBundle = dataBundle.getBundle("p2p_key_request_bundle");
                if (prevDataBundle != null) {
                    P2PContactEntry entry = prevDataBundle.getParcelable("p2p_key_contact_entry");
                    if (entry != null) {
                        contactEntry.setLocalLookup(entry.getLocalLookup());
                        contactEntry.setImageUri(entry.getImageUri());
                    }
                    String defaultToken = prevDataBundle.getString("p2p_key_contact_default_token");
                    // An empty string is what the validate methods write when no checked token
                    // passed validation, so the selection from buildEditableTokens is kept.
                    if (!"".equals(defaultToken)) {
                        P2PContactTokenTypeEnum defaultTokenType = P2PContactTokenTypeEnum.fromValue(prevDataBundle.getString("p2p_key_contact_default_token_type"));
                        selectDefaultToken(defaultToken, defaultTokenType);
                    }
                }
            } else {
                errorDataContainer = new ErrorDataContainer();
                errorDataContainer.setErrorType("SYSTEM_ERROR");
                errorDataContainer.setErrorMessage(Utils.getStringOrNull(R.string.p2p_error_no_response));
                activity.showError(errorDataContainer);
                return;
            }

            // A successful save continues straight to send money with the selected token. Clearing
            // cancelOutMode first means a later exitEditMode returns to this contact instead of
            // leaving.
            cancelOutMode = false;
            openSendMoney();
        }
    }

    @Override
    public void onCancelConflict(ConflictError conflictError) {
        // Do nothing.
        super.onCancelConflict(conflictError);

    }

    @Override
    public void onRenameConflict(ConflictError conflictError) {
        // check current entry
        super.onCancelConflict(conflictError);

        // For a duplicate name, the entry becomes a new local contact ("-1") with the first name
        // flagged. Editing restarts from that entry alone, and enterEditMode highlights the first
        // name field.
        P2PInvalidContactErrorEnum error = conflictError.error;
        if (P2PInvalidContactErrorEnum.DUPLICATE_NAME == error) {
            P2PContactEntry contactEntry = conflictError.entry;
            if (contactEntry != null) {
                contactEntry.setId("-1");
                this.contactEntry = contactEntry;
                contactEntry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);

                contactDataContainer = null;
                editableMode = true;
                cancelOutMode = true;
                invalidContactError = P2PInvalidContactErrorEnum.FIRST_NAME;

                // With contactDataContainer null, buildEditableTokens takes its local-contact path
                // and makes a single default token from this entry.
                buildEditableTokens();
                bindContactView();
            }
        } else {
            // For other conflicts, the screen switches to the stored contact that already holds
            // the token. The entry is taken for that token reference and prepared for the current
            // fragment model.
            String contactId = conflictError.conflictingContactId;
            if (contactId != null) {
                P2PContactDataContainer dataContainer = ImageUtils.findContactContainer(contactId);
                if (dataContainer != null) {
                    contactDataContainer = dataContainer;

                    this.contactEntry = ImageUtils.getEntryForToken(dataContainer, conflictError.entry.getTokenReference());
                    this.contactEntry = ImageUtils.prepareEntry(this.contactEntry, activity.getFragmentModel());
                    // With cancelOutMode cleared and editableMode still true, exitEditMode shows
                    // this contact read-only instead of leaving the screen.
                    cancelOutMode = false;
                    exitEditMode();
                }
            }
        }
    }

    @Override
    public void onMergeConflict(ConflictError conflictError) {
        // check current entry
        super.onMergeConflict(conflictError);

        // The typed entry is folded into the conflicting stored contact. It takes that contact's
        // id and the remote category, and its local lookup and image are cleared.
        P2PContactEntry entry = conflictError.entry;
        if (entry != null) {
            P2PContactDataContainer dataContainer = ImageUtils.findContactContainer(conflictError.conflictingContactId);
            if (dataContainer != null) {
                contactDataContainer = dataContainer;
                contactEntry = entry;
                contactEntry.setCategory(P2PContactCategoryEnum.POPMONEY_CONTACT);
                contactEntry.setId(dataContainer.getId());
                contactEntry.setLocalLookup(null);
                contactEntry.setImageUri(null);
                contactEntry = ImageUtils.prepareEntry(contactEntry, activity.getFragmentModel());

                editableMode = true;
                cancelOutMode = false;

                // The related entries are the other tokens that passed validation in the failed
                // save. They are appended as changed tokens after the stored contact's own tokens.
                List<P2PContactEntry> processedEntries = conflictError.relatedEntries;

                buildEditableTokens();
                for (P2PContactEntry processed : processedEntries) {
                    if (P2PContactTokenTypeEnum.PHONE_TOKEN == processed.getType()) {
                        // The room is recounted on every pass. For example, with a limit of 3
                        // phones, 2 stored phones and 2 related phones, only the first related
                        // phone is added.
                        if (maxPhoneTokens - countTokens(P2PContactTokenTypeEnum.PHONE_TOKEN) > 0) {
                            P2PEditableToken editableToken = new P2PEditableToken(processed);
                            editableToken.setChanged(true);
                            editableTokens.add(editableToken);
                        }
                    } else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == processed.getType()) {
                        if (maxEmailTokens - countTokens(P2PContactTokenTypeEnum.EMAIL_TOKEN) > 0) {
                            P2PEditableToken editableToken = new P2PEditableToken(processed);
                            editableToken.setChanged(true);
                            editableTokens.add(editableToken);
                        }
                    }
                }

                // editableMode is true, so this rebuilds editable rows. The merged entry's token
                // is then checked.
                bindContactView();
                selectToken(contactEntry.getContactTokenId());
            }
        }
    }



    public final void saveStateToArguments() {
        Bundle args = getArguments();
        // Without arguments there is nowhere to store state, and nothing happens.
        if (args != null) {
            if (this.discardState) {
                // Clearing makes the next onActivityCreated see no stored tokens and no contact
                // id, so it starts as a new contact.
                args.clear();
                return;
            }
            args.putBoolean("p2p_key_editable_mode", editableMode);
            args.putBoolean("p2p_key_cancel_out_mode", cancelOutMode);
            args.putBoolean("p2p_key_add_token_mode", addTokenMode);
            args.putParcelable("p2p_key_merge_error_data", pendingConflict);
            args.putString("p2p_key_selected_token_id", selectedTokenId);
            args.putParcelable("p2p_key_contact_entry", contactEntry);
            args.putString("p2p_key_contact_id", contactDataContainer != null ? contactDataContainer.getId() : "-1");
            args.putString("p2p_key_contact_validation", invalidContactError != null ? invalidContactError.name() : P2PInvalidContactErrorEnum.VALID.name());

            // An empty array is stored when there are no tokens. onActivityCreated treats an empty
            // array like a missing one and rebuilds the tokens.
            P2PEditableToken[] savableEntries = new P2PEditableToken[editableTokens != null ? editableTokens.size() : 0];
            if (editableTokens != null) {
                editableTokens.toArray(savableEntries);
            }
            args.putParcelableArray("p2p_key_editable_entries", savableEntries);

            // Old text is removed first and only stored again if focus sits in the selected
            // token's field. The chain is table, then focused row, then focused EditText, whose
            // tag is the token id.
            args.remove("p2p_key_selected_token_text");
            if (tokenSelectorTable != null) {
                View currentView = tokenSelectorTable.getFocusedChild();
                if (currentView != null && currentView instanceof TableRow) {
                    TableRow tokenRow = (TableRow) currentView;
                    View tokenField = tokenRow.getFocusedChild();
                    if (tokenField != null && tokenField instanceof EditText) {
                        EditText tokenFieldEditText = (EditText) tokenField;
                        String tokenInfo = tokenFieldEditText.getText().toString();
                        String tokenId = (String) tokenFieldEditText.getTag();
                        if (TextUtils.equals(tokenId, selectedTokenId)) {
                            args.putString("p2p_key_selected_token_text", tokenInfo);
                        }
                    }
                }
            }
        }
    }

    public final void buildEditableTokens() {

        // The list is rebuilt from scratch on every call. The first matching branch below decides
        // its contents; if neither matches, the list stays empty.
        editableTokens.clear();

        if (contactDataContainer != null) {
            // gather tokens
            P2PCommonObj gcbToken = contactDataContainer.getBestToken();
            if (gcbToken != null) {
                selectedTokenId = gcbToken.getId();
                selectedTokenText = null;
            }

            // Phones come before emails, and this order becomes the row order that validation
            // later relies on.
            List<P2PToken> foundTokens = new ArrayList<P2PToken>();
            foundTokens.addAll(contactDataContainer.getPhoneTokens());
            foundTokens.addAll(contactDataContainer.getEmailTokens());

            for (P2PToken token : foundTokens) {
                // Only active tokens are shown or editable.
                if (P2PTokenStatusEnum.ACTIVE == token.getStatus()) {
                    P2PEditableToken editableToken = new P2PEditableToken(token);
                    editableTokens.add(editableToken);

                    if (editableToken.getTokenId().equals(selectedTokenId)) {
                        editableToken.setDefault(true);

                    }
                }
            }

            // After a duplicate-name reply in edit mode, the entry's own token is appended as a
            // changed token if its type still has room in the stored contact.
            if (editableMode && P2PInvalidContactErrorEnum.DUPLICATE_NAME == invalidContactError) {
                if (contactDataContainer != null && contactEntry != null) {
                    int tokenCount = contactDataContainer.getP2PTokenCount(contactEntry.getType());
                    if ((P2PContactTokenTypeEnum.PHONE_TOKEN == contactEntry.getType() && tokenCount < maxPhoneTokens)) {
                        P2PEditableToken editableToken = new P2PEditableToken(contactEntry);
                        if (editableToken.getTokenId() == null) {
                            // New tokens get a negative id one past the current list size. For
                            // example, with two tokens already listed, the new id is "-3".
                            editableToken.setTokenId(Integer.toString(-1 * (editableTokens.size() + 1)));
                        }
                        editableToken.setChanged(true);
                        editableTokens.add(editableToken);

                    } else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == contactEntry.getType() && tokenCount < maxEmailTokens) {
                        P2PEditableToken editableToken = new P2PEditableToken(contactEntry);
                        if (editableToken.getTokenId() == null) {
                            editableToken.setTokenId(Integer.toString(-1 * (editableTokens.size() + 1)));
                        }
                        editableToken.setChanged(true);
                        editableTokens.add(editableToken);
                    }
                }
            }


        } else if (contactEntry != null && contactEntry.getContactTokenInfo() != null) {
            // With no stored contact, only a local contact's single token is used. It becomes the
            // checked default and is flagged invalid only when the last error was INVALID_TOKEN.
            if (P2PContactCategoryEnum.LOCAL_CONTACT == contactEntry.getCategory()) {
                P2PEditableToken editableToken = new P2PEditableToken(contactEntry);
                if (editableToken.getTokenId() == null) {
                    editableToken.setTokenId(Integer.toString(-1 * (editableTokens.size() + 1)));
                }
                editableToken.setDefault(true);
                editableToken.setChanged(true);
                editableToken.setInvalid(P2PInvalidContactErrorEnum.INVALID_TOKEN != invalidContactError ? false : true);

                selectedTokenId = editableToken.getTokenId();
                selectedTokenText = null;

                editableTokens.add(editableToken);
            }
        }

    }

    public final void exitEditMode() {
        // There are two outcomes. A stored contact being edited returns to the read-only view
        // rebuilt from stored data; otherwise the screen is left through the host fragment's back
        // handling.
        if (editableMode && !cancelOutMode) {
            editableMode = false;
            // rebuild model
            buildEditableTokens();
            // The table is looked up again because the reference may have been dropped in
            // onDestroyView.
            tokenSelectorTable = (TableLayout) findViewFromAny(R.id.p2p_token_selector);
            tokenSelectorTable.removeAllViews();
            // repopulate view
            bindContactView();
        } else {
            // The abandoned edit must not be restored, so onPause will clear the arguments.
            discardState = true;
            activity.getFragment().handleBackPressed();
        }
    }

    public final void bindContactView() {
        tokenSelectorTable = (TableLayout) findViewFromAny(R.id.p2p_token_selector);

        View selectView = null;

        selectView = findViewFromAny(R.id.p2p_edit_contact_button);
        if (selectView != null) {
            selectView.setOnClickListener(this);
        }

		selectView = findViewFromAny(R.id.p2p_cancel_button);
		if (selectView != null) {
			selectView.setOnClickListener(this);
			
		}
		
		TextView tokenDividerView = (TextView) findViewFromAny(R.id.contact_divider);
		tokenDividerView.setBackgroundColor(BrandingColors.getSectionHeaderColor());

        // Only the read-only view asks the activity to refresh its fragment view.
        if(!editableMode) {
            activity.updateFragmentView();
        }

        // The names are drawn disabled here. enterEditMode enables them when editing.
        if (contactEntry != null) {
            Typeface lightVeryLarge = FontAttributeHelper.getTypefaceByIndex(context, 13);
            EditText firstNameField = (EditText) findViewFromAny(R.id.edit_firstname);
            firstNameField.setText(contactEntry.getFirstName());
            firstNameField.setTypeface(lightVeryLarge);
            firstNameField.setEnabled(false);

            EditText lastNameField = (EditText) findViewFromAny(R.id.edit_lastname);
            lastNameField.setText(contactEntry.getLastName());
            lastNameField.setTypeface(lightVeryLarge);
            lastNameField.setEnabled(false);

            Drawable blankProfile = getActivity().getResources().getDrawable(R.drawable.p2p_profile_icon_big);
            ImageView profileImageView = (ImageView) findViewFromAny(R.id.contact_contactimage);
            Bitmap profileImage = null;
            // The image is loaded from the entry's URI and scaled to the placeholder's size. The
            // placeholder is shown when there is no URI or the load yields null.
            if (contactEntry.getImageUri() != null) {
                float scaleFactor = ImageUtils.getDrawableSize(blankProfile);
                profileImage = ImageUtils.loadBitmap(getActivity(), contactEntry.getImageUri());
                profileImage = ImageUtils.scaleBitmap(profileImage, scaleFactor, true);
            }
            if (profileImage == null) {
                profileImageView.setImageDrawable(blankProfile);
            } else {
                profileImageView.setImageBitmap(profileImage);
            }
        }

        // The button is always labelled edit here. enterEditMode, which runs next in edit mode,
        // relabels it submit.
        selectView = findViewFromAny(R.id.p2p_edit_contact_button);
        if (selectView != null) {
            ((Button) selectView).setText(Utils.getStringOrNull(R.string.p2p_edit));
        }

        // The map must be fresh before rows are made, or radios from discarded rows would stay
        // reachable through selectToken.
        radioButtonsByTokenId = new HashMap<String, RadioButton>();

        if (editableMode) {
            enterEditMode();
        } else {
            populateTokenRows();
        }

        tokenSelectorTable.requestFocus();
        tokenSelectorTable.setVisibility(View.VISIBLE);

        // Pending dialogs are reopened only in edit mode, and the add-token dialog takes
        // precedence over a pending conflict.
        if(editableMode) {
            if(addTokenMode) {
                showAddTokenDialog();
            } else if(pendingConflict != null) {
                showConflictDialog(pendingConflict);
            }
        }
    }

    /**
     * Inflates one row for a token. The row, type label, info field and radio all carry the token
     * id as tag, so onClick can route any tap to selectToken.
     */
    public final TableRow createTokenRow(P2PEditableToken editableToken) {
        TableRow tokenRow = (TableRow) inflater.inflate(R.layout.p2ptoken_edit_cell, null);
        tokenRow.setTag(editableToken.getTokenId());
        tokenRow.setOnClickListener(this);

        Typeface lightSmall = FontAttributeHelper.getTypefaceByIndex(context, 13);
        TextView typeTextView = (TextView) tokenRow.findViewById(R.id.p2p_token_type);
        EditText infoView = (EditText) tokenRow.findViewById(R.id.p2p_contact_info);
        RadioButton defaultRadio = (RadioButton) tokenRow.findViewById(R.id.p2p_default_radio);

        String tokenTypeText = getTokenTypeLabel(editableToken);
        typeTextView.setText(tokenTypeText);
        typeTextView.setTypeface(lightSmall);
        typeTextView.setOnClickListener(this);
        typeTextView.setTag(editableToken.getTokenId());

        String formattedToken = ImageUtils.formatTokenInfo(editableToken.getTokenInfo(), editableToken.getTokenType());
        infoView.setText(formattedToken);
        infoView.setTypeface(lightSmall);

        // In read-only mode the field cannot take focus and its taps reach onClick, which selects
        // the token and may open send money.
        if(!editableMode) {
            infoView.setOnClickListener(this);
            infoView.setFocusable(false);

        } else {
            // Text typed before a pause is restored only into the selected token's row.
            if (selectedTokenText != null && TextUtils.equals(selectedTokenId, editableToken.getTokenId())) {
                infoView.setText(selectedTokenText);
            }

            infoView.setOnTouchListener(new TokenTouchListener(editableToken.getTokenId()));
            infoView.setOnEditorActionListener(new TokenEditorActionListener());

            infoView.setFocusable(true);
        }

        infoView.setTag(editableToken.getTokenId());
        // Phone fields get phone input, live number formatting and a length filter. Every other
        // type is treated as an email address.
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == editableToken.getTokenType()) {
            infoView.setInputType(InputType.TYPE_CLASS_PHONE);
            infoView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            infoView.setFilters(new InputFilter[]{new PhoneLengthFilter(true)});
        } else {
            infoView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        // TextUtils.equals also handles a null selection, leaving every radio unchecked.
        defaultRadio.setChecked(TextUtils.equals(selectedTokenId, editableToken.getTokenId()));
        defaultRadio.setOnClickListener(this);
        defaultRadio.setTag(editableToken.getTokenId());

        radioButtonsByTokenId.put(editableToken.getTokenId(), defaultRadio);

        return tokenRow;
    }

    /**
     * Draws the read-only view: it hides the add button and the required-field text, rebuilds
     * every row, then hides and disables cancel.
     */
    public final void populateTokenRows() {
        hideAddTokenButton();

        View selectView = findViewFromAny(R.id.p2p_token_required_text);
        selectView.setVisibility(View.GONE);

        tokenSelectorTable.removeAllViews();
        for (P2PEditableToken editableToken : editableTokens) {
            TableRow newRow = createTokenRow(editableToken);
            EditText newView = (EditText)newRow.findViewById(R.id.p2p_contact_info);
            Utils.logDebug("setup table", "row: " + editableTokens.indexOf(editableToken) + " info= " + newView.getText());
            tokenSelectorTable.addView(newRow);
        }

        Button cancelButton = (Button) findViewFromAny(R.id.p2p_cancel_button);
        if (cancelButton != null) {
            cancelButton.setEnabled(false);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * The spacer takes the add button's place so the layout keeps its height.
     */
    public final void hideAddTokenButton() {
        View addTokenView = findViewFromAny(R.id.p2p_add_token);
        addTokenView.setOnClickListener(null);
        addTokenView.setVisibility(View.GONE);

        View addTokenSpace = findViewFromAny(R.id.p2p_table_space);
        addTokenSpace.setVisibility(View.VISIBLE);
    }

    public final void showAddTokenButton() {

        Typeface bodyTypeface = FontAttributeHelper.getTypefaceByIndex(context, 13);

        TextView addTokenView = (TextView) findViewFromAny(R.id.p2p_add_token);
        addTokenView.setTextColor(BrandingColors.getButtonColor());
        addTokenView.setOnClickListener((View.OnClickListener) this);
        addTokenView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        addTokenView.setTypeface(bodyTypeface);
        addTokenView.setEnabled(true);
        addTokenView.setVisibility(View.VISIBLE);

        View addTokenSpace = findViewFromAny(R.id.p2p_table_space);
        addTokenSpace.setVisibility(View.GONE);
    }

    public final void updateAddTokenVisibility() {
        // The button is shown only while the combined limit exceeds the token count, for example 3
        // + 3 = 6 > 5. This method never hides the button, so callers hide it first when needed.
        if ((maxPhoneTokens + maxEmailTokens) > editableTokens.size()) {
            showAddTokenButton();
        }
    }

    public final void selectToken(String tokenId) {
        // An id with no radio, such as an unknown id or a row not yet built, leaves the selection
        // unchanged.
        RadioButton radioButton = radioButtonsByTokenId.get(tokenId);
        if (radioButton != null) {
            // Each radio sits in its own row, so the previously checked one is unchecked here by
            // hand.
            if (selectedTokenId != null) {
                RadioButton prevRadio = radioButtonsByTokenId.get(selectedTokenId);
                if (prevRadio != null) {
                    prevRadio.setChecked(false);
                }
            }

            radioButton.setChecked(true);
            selectedTokenId = tokenId;

        }
    }

    /**
     * Re-selects the submitted default token by its contact text. A phone number is normalized
     * first because the typed text may be formatted. If nothing matches, the contact's best token
     * is used.
     */
    public final void selectDefaultToken(String tokenInfo, P2PContactTokenTypeEnum tokenTypeEnum) {
        if (contactDataContainer != null) {
            String queryInfo = tokenInfo;
            if (P2PContactTokenTypeEnum.PHONE_TOKEN == tokenTypeEnum) {
                queryInfo = ImageUtils.normalizePhone(tokenInfo);
            }

            P2PCommonObj defaultToken = contactDataContainer.getContactTokenFromContactInfo(queryInfo);
            if (defaultToken != null) {
                selectToken(defaultToken.getId());
            } else {
                defaultToken = contactDataContainer.getBestToken();

                selectToken(defaultToken.getId());
            }
        }
    }

    /**
     * Switches the names and rows to editable. If invalidContactError names a field, that field
     * gets the attention icon, all its text selected and the focus.
     */
    public final void enterEditMode() {
        EditText firstNameField = (EditText) findViewFromAny(R.id.edit_firstname);
        firstNameField.setEnabled(true);
        if (firstNameWatcher == null) {
            firstNameWatcher = new RequiredNameWatcher(firstNameField);
            firstNameField.addTextChangedListener(firstNameWatcher);
            firstNameField.setOnEditorActionListener(new NameEditorActionListener());
        }

        if(P2PInvalidContactErrorEnum.FIRST_NAME == invalidContactError) {
            firstNameField.selectAll();
            firstNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
            firstNameField.requestFocus();
        } else {
            firstNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        EditText lastNameField = (EditText) findViewFromAny(R.id.edit_lastname);
        lastNameField.setEnabled(true);
        if (lastNameWatcher == null) {
            lastNameWatcher = new RequiredNameWatcher(lastNameField);
            lastNameField.addTextChangedListener(lastNameWatcher);
            lastNameField.setOnEditorActionListener(new NameEditorActionListener());
        }

        if(P2PInvalidContactErrorEnum.LAST_NAME == invalidContactError) {
            lastNameField.selectAll();
            lastNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
            lastNameField.requestFocus();
        } else {
            lastNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Rows are rebuilt rather than updated, so createTokenRow sees editableMode and attaches
        // the edit listeners. Tokens flagged invalid get the attention icon and select their text
        // on focus.
        tokenSelectorTable.removeAllViews();
        for (int i = 0; i < editableTokens.size(); ++i) {
            P2PEditableToken editableToken = editableTokens.get(i);
            TableRow newRow = createTokenRow(editableToken);

            EditText newView = (EditText) newRow.findViewById(R.id.p2p_contact_info);
            if (editableToken.isInvalid()) {
                newView.setSelectAllOnFocus(true);
                newView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
                newView.requestFocus();
            } else {
                newView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            tokenSelectorTable.addView(newRow);
        }

        View hideView = findViewFromAny(R.id.p2p_token_required_text);
        hideView.setVisibility(View.VISIBLE);

        // Shows the add button if any room is left. If not, its visibility is not changed here.
        updateAddTokenVisibility();

        Button buttonView = (Button) findViewFromAny(R.id.p2p_edit_contact_button);
        if (buttonView != null) {
            buttonView.setText(Utils.getStringOrNull(R.string.p2p_submit));
        }

        buttonView = (Button) findViewFromAny(R.id.p2p_cancel_button);
        if (buttonView != null) {
            buttonView.setEnabled(true);
            buttonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a stored contact. Each token is checked first by validateContactEntry and then
     * against all contacts by findConflict; only tokens that pass and have changed go into the
     * update bundle.
     */
    public final P2PInvalidContactErrorEnum validateAndBuildEditedContact(Bundle contactDataBundle, ConflictError conflictError) {
        conflictError.conflictingContactId = contactDataContainer.getId();
        conflictError.error = P2PInvalidContactErrorEnum.VALID;

        EditText firstNameView = (EditText) findViewFromAny(R.id.edit_firstname);
        // Names are trimmed, and an empty name returns at once without checking any tokens.
        final String newFirstName = firstNameView.getText().toString().trim();
        if(newFirstName == null || newFirstName.isEmpty()) {
            return conflictError.error = P2PInvalidContactErrorEnum.FIRST_NAME;
        }
        EditText lastNameView = (EditText) findViewFromAny(R.id.edit_lastname);
        final String newLastName =  lastNameView.getText().toString().trim();
        if(newLastName == null || newLastName.isEmpty()) {
            return conflictError.error = P2PInvalidContactErrorEnum.LAST_NAME;
        }

        List<P2PContactEntry> validEntries = new ArrayList<P2PContactEntry>(editableTokens.size());
        P2PContactsDataContainer myContacts = getContactsDataContainer();
        // validate edit tokens
        String defaultTokenId = "";
        P2PContactTokenTypeEnum defaultTokenType = null;
        for (int i = 0; i < editableTokens.size(); ++i) {
            P2PEditableToken token = editableTokens.get(i);
            // Row i is read for token i, relying on the rows having been added in list order.
            TableRow tokenRow = (TableRow)tokenSelectorTable.getChildAt(i);
            EditText infoView = (EditText)tokenRow.findViewById(R.id.p2p_contact_info);

            String infoString = infoView.getText().toString().trim();
            // A token counts as changed only if its trimmed text differs. Unchanged tokens are
            // still checked but not sent.
            if(!infoString.equals(token.getTokenInfo())) {
                token.setTokenInfo(infoString);
                token.setChanged(true);
            }
            // Every token id must have a radio in the map; a missing one throws here.
            token.setDefault(radioButtonsByTokenId.get(token.getTokenId()).isChecked());

            P2PContactEntry testEntry = createContactEntry(token, contactDataContainer.getId(),
                    newFirstName, newLastName, P2PContactCategoryEnum.POPMONEY_CONTACT, contactEntry.getLocalLookup(), contactEntry.getImageUri());

            ConflictError tokenConflict = validateContactEntry(testEntry);

            // The invalid flag set here is what enterEditMode uses to highlight rows after a token
            // error.
            token.setInvalid(!tokenConflict.isValid());

            if(tokenConflict.isValid()) {
                tokenConflict = findConflict(testEntry, myContacts);

                if(tokenConflict.isValid() && token.isChanged()) {
                    validEntries.add(testEntry);
                    if(token.isDefault2()) {
                        defaultTokenId = token.getTokenInfo();
                        defaultTokenType = token.getTokenType();
                    }
                }
            }

            // The token's result replaces the running conflictError only when isSameErrorAs
            // reports a match. That result carries the conflicting entry and contact id on to the
            // dialog handlers.
            if(tokenConflict.isSameErrorAs(conflictError)) {
                conflictError.entry = testEntry;
                conflictError.conflictingContactId = tokenConflict.conflictingContactId;
                conflictError.error = tokenConflict.error;
            }
        }

        if (conflictError.isValid()) {
            contactDataBundle.putString("p2p_key_contact_id", contactDataContainer.getId());
            contactDataBundle.putString("p2p_key_contact_firstname", newFirstName);
            contactDataBundle.putString("p2p_key_contact_lastname", newLastName);


            P2PContactEntry[] tokenArray = new P2PContactEntry[validEntries.size()];
            validEntries.toArray(tokenArray);
            contactDataBundle.putParcelableArray("p2p_key_contact_tokens", tokenArray);
            contactDataBundle.putParcelable("p2p_key_contact_entry", contactEntry);
            // The default is stored by its contact text, not its id. onDialogResult matches it
            // through selectDefaultToken, because new tokens have no stored id yet.
            contactDataBundle.putString("p2p_key_contact_default_token", defaultTokenId);
            if(defaultTokenType != null) {
                contactDataBundle.putString("p2p_key_contact_default_token_type", defaultTokenType.name());
            }
        } else {
            // On failure, the tokens that did pass are kept for onMergeConflict to carry over.
            conflictError.relatedEntries = validEntries;
        }
        if(conflictError.error != P2PInvalidContactErrorEnum.VALID) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ERROR);
        }

        return conflictError.error;
    }

    /**
     * Works like the edit variant but for an unsaved contact: the id is "-1", the category is
     * local, every valid token is sent whether changed or not, and no analytics event is recorded.
     */
    public final P2PInvalidContactErrorEnum validateAndBuildNewContact(Bundle contactDataBundle, ConflictError conflictError) {
        conflictError.conflictingContactId = "-1";
        conflictError.error = P2PInvalidContactErrorEnum.VALID;

        EditText firstNameView = (EditText) findViewFromAny(R.id.edit_firstname);
        final String newFirstName = firstNameView.getText().toString().trim();
        if(newFirstName == null || newFirstName.isEmpty()) {
            return conflictError.error = P2PInvalidContactErrorEnum.FIRST_NAME;
        }
        EditText lastNameView = (EditText) findViewFromAny(R.id.edit_lastname);
        final String newLastName =  lastNameView.getText().toString().trim();
        if(newLastName == null || newLastName.isEmpty()) {
            return conflictError.error = P2PInvalidContactErrorEnum.LAST_NAME;
        }

        List<P2PContactEntry> validEntries = new ArrayList<P2PContactEntry>(editableTokens.size());

        P2PContactsDataContainer myContacts = getContactsDataContainer();

        // validate edit tokens
        String defaultTokenId = "";
        P2PContactTokenTypeEnum defaultTokenType = null;
        for (int i = 0; i < editableTokens.size(); ++i) {
            P2PEditableToken token = editableTokens.get(i);
            TableRow tokenRow = (TableRow)tokenSelectorTable.getChildAt(i);
            EditText infoView = (EditText)tokenRow.findViewById(R.id.p2p_contact_info);

            // The field text always overwrites the token, because every token of a new contact is
            // sent.
            token.setTokenInfo(infoView.getText().toString().trim());
            token.setDefault(radioButtonsByTokenId.get(token.getTokenId()).isChecked());

            P2PContactEntry testEntry = createContactEntry(token, "-1",
                    newFirstName, newLastName, P2PContactCategoryEnum.LOCAL_CONTACT, contactEntry.getLocalLookup(), contactEntry.getImageUri());

            ConflictError tokenConflict = validateContactEntry(testEntry);

            token.setInvalid(!tokenConflict.isValid());

            if(tokenConflict.isValid()) {
                tokenConflict = findConflict(testEntry, myContacts);

                if(tokenConflict.isValid()) {
                    validEntries.add(testEntry);
                    if(token.isDefault2()) {
                        defaultTokenId = token.getTokenInfo();
                        defaultTokenType = token.getTokenType();
                    }
                }
            }

            if(tokenConflict.isSameErrorAs(conflictError)) {
                conflictError.entry = testEntry;
                conflictError.conflictingContactId = tokenConflict.conflictingContactId;
                conflictError.error = tokenConflict.error;
            }
        }

        if (conflictError.isValid()) {
            contactDataBundle.putString("p2p_key_contact_id", "-1");
            contactDataBundle.putString("p2p_key_contact_firstname", newFirstName);
            contactDataBundle.putString("p2p_key_contact_lastname", newLastName);


            P2PContactEntry[] tokenArray = new P2PContactEntry[validEntries.size()];
            validEntries.toArray(tokenArray);
            contactDataBundle.putParcelableArray("p2p_key_contact_tokens", tokenArray);
            contactDataBundle.putParcelable("p2p_key_contact_entry", contactEntry);
            contactDataBundle.putString("p2p_key_contact_default_token", defaultTokenId);
            if(defaultTokenType != null) {
                contactDataBundle.putString("p2p_key_contact_default_token_type", defaultTokenType.name());
            }
        } else {
            conflictError.relatedEntries = validEntries;
        }

        return conflictError.error;
    }

    public final void saveContact() {
        // A stored contact is updated with 1040 and a new one is created with 1039. The reply
        // returns through onDialogResult or onDataResult with the same id.
        if (contactDataContainer != null) {
            // validate current entry, local and server references
            Bundle updateBundle = new Bundle();
            ConflictError conflictError = new ConflictError();
            invalidContactError = validateAndBuildEditedContact(updateBundle, conflictError);

            if(P2PInvalidContactErrorEnum.VALID == invalidContactError) {
                activity.refreshItem(1040, updateBundle, true);
            } else if(P2PInvalidContactErrorEnum.isNameOrTokenError(invalidContactError)) {
                enterEditMode();
            } else {
                showConflictDialog(conflictError);
            }
        } else {
            // validate current entry, local and server references
            Bundle createBundle = new Bundle();
            ConflictError conflictError = new ConflictError();
            invalidContactError = validateAndBuildNewContact(createBundle, conflictError);

            if(P2PInvalidContactErrorEnum.VALID == invalidContactError) {
                activity.refreshItem(1039, createBundle, true);
            } else if(P2PInvalidContactErrorEnum.isNameOrTokenError(invalidContactError)) {
                enterEditMode();
            } else {
                showConflictDialog(conflictError);
            }
        }
    }


    /**
     * Removes the attention icon from a name field as soon as its text changes.
     */
    public class RequiredNameWatcher implements TextWatcher {
        public final EditText editText;

        public RequiredNameWatcher(EditText v) {
            editText = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public class TokenTouchListener implements View.OnTouchListener {
        public final String tokenId;
        public TokenTouchListener(String id) {
            tokenId = id;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press-down selects the row. Returning false lets the EditText still handle
            // the touch for the cursor and keyboard.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (editableMode) {
                    P2PContactEditFragment.selectTokenFromTouch(P2PContactEditFragment.this, tokenId);
                }
            }

            return false;
        }
    }

    /**
     * Static relay that lets the inner listener call the fragment's selectToken.
     */
    public static void selectTokenFromTouch(P2PContactEditFragment tokenEdit, String tokenId) {

        tokenEdit.selectToken(tokenId);
    }

    public class TokenEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean retVal = false;

            // This compares the tag and selectedTokenId by their text.
            if (TextUtils.equals(selectedTokenId, (CharSequence) v.getTag())) {
                // Next submits the whole contact, but only from the selected token's field. Other
                // rows return false and keep the default editor handling.
                if (EditorInfo.IME_ACTION_NEXT == actionId) {
                    P2PContactEditFragment.hideKeyboardFromTokenEditor(P2PContactEditFragment.this);
                    v.clearFocus();
                    P2PContactEditFragment.saveContactFromTokenEditor(P2PContactEditFragment.this);
                    retVal = true;
                }
            }

            return retVal;
        }
    }

    /**
     * Static relay that lets the inner listener call the fragment's hideKeyboard.
     */
    public static void hideKeyboardFromTokenEditor(P2PContactEditFragment tokenEdit) {
        tokenEdit.hideKeyboard();
    }

    /**
     * Static relay that lets the inner listener call the fragment's saveContact.
     */
    public static void saveContactFromTokenEditor(P2PContactEditFragment tokenEdit) {
        tokenEdit.saveContact();
    }

    public class NameEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean retVal = false;

            // Next hides the keyboard and moves focus to the other name field, going from first to
            // last and from last back to first. The event is consumed so no default action
            // follows.
            if (EditorInfo.IME_ACTION_NEXT == actionId) {
                P2PContactEditFragment.submitNameEdit(P2PContactEditFragment.this);

                v.clearFocus();
                if(v.getId() == R.id.edit_firstname) {
                    View nameEdit = findViewFromAny(R.id.edit_lastname);
                    if(nameEdit != null) {
                        nameEdit.requestFocus();
                    }
                } else if(v.getId() == R.id.edit_lastname) {
                    View nameEdit = findViewFromAny(R.id.edit_firstname);
                    if(nameEdit != null) {
                        nameEdit.requestFocus();
                    }
                }
                retVal = true;
            }

            return retVal;
        }

    }

    /**
     * Static relay; a name edit only hides the keyboard here.
     */
    public static void submitNameEdit(P2PContactEditFragment tokenEdit) {
        tokenEdit.hideKeyboard();
    }

    public final void showAddTokenDialog() {
        // The dialog opens only while the combined limit is not reached. Each type's option is
        // hidden once that type is at its own limit; if no room is left at all, the add button is
        // hidden instead.
        if ((maxPhoneTokens + maxEmailTokens) > editableTokens.size()) {
            Typeface bodyTypeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
            final Dialog addTokenDlg = new Dialog(getActivity(), R.style.p2p_edit_contact_popup);

            addTokenDlg.setContentView(R.layout.p2p_edit_contact_popup_layout);

            TextView tokenView = (TextView) addTokenDlg.findViewById(R.id.popup_phone);
            if (maxPhoneTokens > countTokens(P2PContactTokenTypeEnum.PHONE_TOKEN)) {
                tokenView.setTypeface(bodyTypeface);
                tokenView.setOnClickListener(createPopupClickListener(addTokenDlg));
            } else {
                tokenView.setVisibility(View.GONE);
            }

            tokenView = (TextView) addTokenDlg.findViewById(R.id.popup_email);
            if (maxEmailTokens > countTokens(P2PContactTokenTypeEnum.EMAIL_TOKEN)) {
                tokenView.setTypeface(bodyTypeface);
                tokenView.setOnClickListener(createPopupClickListener(addTokenDlg));
            } else {
                tokenView.setVisibility(View.GONE);
            }

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(addTokenDlg.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            addTokenDlg.getWindow().setAttributes(layoutParams);
            addTokenDlg.show();

            // Recorded so that onPause can dismiss the dialog and a rebuilt view can reopen it.
            addTokenMode = true;
            addTokenDialog = addTokenDlg;

        } else {
            hideAddTokenButton();
        }
    }

    public final View.OnClickListener createPopupClickListener(final Dialog addTokenDlg) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickId = view.getId();

                // The dialog is dismissed before the token is added. Any option other than phone
                // adds an email token.
                addTokenDlg.dismiss();

                if (R.id.popup_phone == clickId) {
                    P2PContactEditFragment.addTokenFromPopup(P2PContactEditFragment.this, P2PContactTokenTypeEnum.PHONE_TOKEN);
                } else {
                    P2PContactEditFragment.addTokenFromPopup(P2PContactEditFragment.this, P2PContactTokenTypeEnum.EMAIL_TOKEN);
                }
            }
        };
    }

    /**
     * Static relay that lets the popup listener call the fragment's addNewToken.
     */
    public static void addTokenFromPopup(final P2PContactEditFragment tokenEdit, final P2PContactTokenTypeEnum tokenType) {

        tokenEdit.addNewToken(tokenType);
    }

    /**
     * Counts both types in one pass. Any requested type other than PHONE_TOKEN gets the email
     * count, and tokens of other types are counted in neither.
     */
    public final int countTokens(P2PContactTokenTypeEnum tokenType) {
        int phoneTokens = 0;
        int emailTokens = 0;
        for (P2PEditableToken token : editableTokens) {
            if (P2PContactTokenTypeEnum.PHONE_TOKEN == token.getTokenType()) {
                ++phoneTokens;
            } else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == token.getTokenType()) {
                ++emailTokens;
            }
        }

        return P2PContactTokenTypeEnum.PHONE_TOKEN == tokenType ? phoneTokens : emailTokens;
    }

    public final void addNewToken(P2PContactTokenTypeEnum tokenType) {

        // Choosing a type ends add-token mode, so a later pause does not reopen the dialog.
        addTokenMode = false;
        addTokenDialog = null;

        // The id comes from the table's row count. For example, with four rows the new token gets
        // "-5".
        P2PEditableToken editableToken = new P2PEditableToken(Integer.toString(-1 * (tokenSelectorTable.getChildCount() + 1)), tokenType);
        editableToken.setChanged(true);
        editableTokens.add(editableToken);
        // The button is hidden first, then shown again by updateAddTokenVisibility only if room
        // remains after this token.
        hideAddTokenButton();

        TableRow newRow = createTokenRow(editableToken);

        tokenSelectorTable.addView(newRow);

        updateAddTokenVisibility();

        // The new token becomes the checked one and its field takes focus. The listeners are
        // attached again, replacing the ones createTokenRow set in edit mode.
        selectToken(editableToken.getTokenId());

        EditText tokenInfo = (EditText) newRow.findViewById(R.id.p2p_contact_info);
        tokenInfo.selectAll();
        tokenInfo.requestFocus();
        tokenInfo.setOnEditorActionListener(new TokenEditorActionListener());
        tokenInfo.setOnTouchListener(new TokenTouchListener(editableToken.getTokenId()));
    }

    /**
     * Types other than phone, email and account leave the label null.
     */
    public final String getTokenTypeLabel(P2PEditableToken editableToken) {
        String tokenTypeText = null;
        P2PContactTokenTypeEnum tokenType = editableToken.getTokenType();
        switch (tokenType) {
            case PHONE_TOKEN: {
                tokenTypeText = Utils.getStringOrNull(R.string.p2p_token_name_mobile);
                break;
            }
            case EMAIL_TOKEN: {
                tokenTypeText = Utils.getStringOrNull(R.string.p2p_token_name_email);
                break;
            }
            case ACCOUNT_TOKEN: {
                tokenTypeText = Utils.getStringOrNull(R.string.p2p_token_name_account);
                break;
            }
        }

        return tokenTypeText;
    }

    /**
     * Requires a stored contact. Only a token the stored contact knows by the selected id, not a
     * negative one awaiting save, leads on; otherwise nothing happens. The entry is filled from
     * that token and handed to the pay tab with the fragment state cleared.
     */
    public final void openSendMoney() {
        P2PToken token = contactDataContainer.getContactToken(selectedTokenId);
        if (token != null) {
            contactDataContainer.setDefaultToken(token.getId());
            editableMode = false;
            contactEntry.setContactTokenId(selectedTokenId);
            contactEntry.setContactTokenInfo(ImageUtils.formatTokenInfo(token.getContactInfo(), token.getTokenType()));
            contactEntry.setType(token.getTokenType());
            contactEntry.setTokenReference(token);

            // next tab/screen
            Bundle nextBundle = new Bundle();
            nextBundle.putParcelable("p2p_key_send_contact_entry", contactEntry);
            activity.setFragmentState(null);
            activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class, nextBundle);
        }
    }

}
