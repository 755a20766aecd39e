/*
 * Drives the person-to-person "pay to whom" screen. As the user types a name, phone number or
 * email, a debounced search runs over the stored P2P contacts and the device's local contacts. The
 * results are listed, and picking an entry leads either to sending money or to adding a new
 * contact. A shared static SearchHandler holds the current query and a version number, so only the
 * last keystroke in a one-second window starts a search. Each search collects three typed result
 * batches in a SearchResults object before merging them through a ContactMatchTask. Picking an
 * entry runs validation and conflict checks, then sends an add request whose outcome comes back
 * through onDataResult or onDialogResult.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.theme.BrandingColors;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.P2PContactAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.P2PContactFragmentController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;
import com.banking.bankinglibrary.p2p.P2PInvalidContactErrorEnum;
import com.banking.bankinglibrary.p2p.P2PServiceErrorCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

import p2p.contacts.ContactMatchTask;
import p2p.contacts.ContactSearchTask;
import p2p.contacts.ImageUtils;
import p2p.contacts.LocalContactLoader;
import p2p.contacts.PhoneLengthFilter;
import p2p.contacts.RecentContacts;

import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import listeners.ContactActionListener;
import listeners.ContactMatchListener;
import listeners.SearchResultListener;

/**
 * Acts as the item-click listener for the list and as the callback for the adapter, the local
 * contact loader and the match task, so the async results all land back on this fragment.
 */
public class P2PContactListFragment extends P2PContactFragmentController implements AdapterView.OnItemClickListener,
		ContactActionListener, SearchResultListener, ContactMatchListener {
	/**
	 * Id of the edit field that should get focus when the view is rebuilt. It is -1 on a new view,
	 * 0 once the keyboard is hidden or processing starts, and otherwise one of Edt_Who,
	 * Edt_Firstname or Edt_Lastname.
	 */
	public int activeEditId;
	public ListView contactList;
	public ContactSearchTask containerSearchTask;
	public P2PContactAdapter contactAdapter;
	public LocalContactLoader contactSearchLoader;
	public ContactMatchTask entrySearchTask;
	public View p2pListView;
	public PhoneNumberFormattingTextWatcher phoneFormatWatcher;
	/**
	 * Collects the batches of the search in flight. It is null whenever no search is pending or
	 * the last one has been delivered, and onSearchResults uses that null to drop late results.
	 */
	public SearchResults searchResults;
	public SearchTextWatcher searchTextWatcher;
	/**
	 * Static, so the query and version survive fragment re-creation; onCreateView rebinds it to
	 * the newest fragment instance.
	 */
	public static SearchHandler searchHandler;
	/**
	 * Cache of recent entries, loaded once by showDefaultContacts and dropped in onDestroyView.
	 */
	public List<P2PContactEntry> defaultContacts;

	public class LastNameEditorListener implements TextView.OnEditorActionListener {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onEditorAction(TextView v, int imeAction, KeyEvent keyEvent) {
			// Returns true to consume the action only when it came from the last-name field; any
			// other source falls through to the default IME handling.
			boolean actionResolved = false;

			if (EditorInfo.IME_ACTION_NEXT == imeAction) {
				// Both names must be non-blank after trimming. The first blank field gets focus
				// instead, so the user fills it before any contact is built.
				if (R.id.Edt_Lastname == v.getId()) {
					P2PContactEntry entry = new P2PContactEntry();
					EditText view = (EditText) findViewFromAny(R.id.Edt_Firstname);
					String firstName = view.getText().toString().trim();

					if (0 < firstName.length()) {
						entry.setFirstName(firstName);

						view = (EditText) findViewFromAny(R.id.Edt_Lastname);
						firstName = view.getText().toString().trim();

						if (0 < firstName.length()) {
							hideKeyboard();
							v.clearFocus();
							entry.setLastName(firstName);
							entry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
							// Marks the entry as not yet stored with the service, matching the
							// entry that submitNewContact builds.
							entry.setId("-1");

							EditText who = (EditText) findViewFromAny(R.id.Edt_Who);
							String contactToken = who.getText().toString().trim();
							// The text in the Who field (phone or email) is attached to the new
							// entry through the controller's classifier before validation in
							// selectContact.
							entry = P2PContactFragmentController.classifyContactToken(entry, contactToken);
							selectContactOf(P2PContactListFragment.this, entry);
						} else {
							view.requestFocus();
						}
					} else {
						view.requestFocus();
					}

					actionResolved = true;
				}
			}

			return actionResolved;
		}
	}

	/**
	 * Records which name field the user is in so saveState can store it and showNewContactForm can
	 * restore focus to it.
	 */
	public class NameFocusListener implements View.OnFocusChangeListener {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if ((R.id.Edt_Firstname == view.getId()) || (R.id.Edt_Lastname == view.getId())) {
				if (hasFocus) {
					setActiveEditId(P2PContactListFragment.this, view.getId());
				}
			}
		}
	}

	/**
	 * Returns true only when the new-contact form is hidden. Then Next just closes the keyboard.
	 * Otherwise focus moves to the first-name field and the action is not consumed.
	 */
	public class WhoEditorListener implements TextView.OnEditorActionListener {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onEditorAction(TextView v, int imeAction, KeyEvent keyEvent) {
			boolean actionResolved = false;

			if (EditorInfo.IME_ACTION_NEXT == imeAction) {
				EditText firstNameView = (EditText) findViewFromAny(R.id.Edt_Firstname);
				int visibilty = firstNameView.getVisibility();

				// The first-name field is visible only while showNewContactForm is showing, so its
				// visibility tells whether there is a next field to move to.
				if (View.VISIBLE != visibilty) {
					hideKeyboard();
					v.clearFocus();
					actionResolved = true;
				} else {
					firstNameView.requestFocus();
				}
			}

			return actionResolved;
		}
	}

	/**
	 * Records Edt_Who as the active field when it gains focus; losing focus leaves activeEditId
	 * unchanged.
	 */
	public class WhoFocusListener implements View.OnFocusChangeListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (R.id.Edt_Who == view.getId()) {
				if (hasFocus) {
					setActiveEditId(P2PContactListFragment.this, view.getId());
				}
			}
		}
	}

	/**
	 * Debounces searches. Each text change bumps the version and posts a delayed message whose
	 * what is that version, and a message acts only if no newer change has happened since it was
	 * posted.
	 */
	public static class SearchHandler extends Handler {
		public P2PContactListFragment fragment;
		public String query = "";
		/**
		 * Example: typing "a" sets the version to 5 and posts what=5. Typing "b" within a second
		 * sets 6 and posts what=6. When what=5 arrives it no longer matches and does nothing;
		 * what=6 then searches "ab".
		 */
		public int version = 0;

		public void clearQuery() {
			query = "";
		}

		/**
		 * @return the version
		 */
		public int getVersion() {
			return version;
		}

		/**
		 * @return the query
		 */
		public String getQuery() {
			return query;
		}

		public void setFragment(P2PContactListFragment listFragment) {
			this.fragment = listFragment;
		}

		/**
		 * Stores a new query and bumps the version so that older delayed messages are ignored.
		 *
		 * @param query
		 *            the query to set
		 */
		public void updateQuery(String query) {
			this.version++;
			this.query = query;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(Message msg) {
			// A stale message is dropped here, which keeps only the newest query in each
			// one-second window.
			if (msg.what == this.version) {
				AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_ENTRY);

				// A non-empty query searches; an empty one shows the recent-contact list instead.
				if (0 < query.length()) {
					if (null != fragment) {
						fragment.startSearch(query);
					} else {
						fragment.showDefaultContacts();
					}
				} else {
					fragment.showDefaultContacts();
				}

				return;
			}
		}

	}

	/**
	 * Gathers the three result batches of one search. sourceMask uses bit 1 for P2P, bit 2 for
	 * local phone and bit 4 for local email, and p2pAdded records whether the P2P entries are
	 * already in the adapter.
	 */
	public class SearchResults {
		public int sourceMask = 0;
		public boolean p2pAdded;
		public List<P2PContactEntry> localContacts;
		public List<P2PContactEntry> p2pContacts;

		public final void addLocalContacts(List<P2PContactEntry> contacts) {
			if (null == localContacts) {
				// The list is created on the first batch even when that batch is null, so after
				// any local report getLocalContacts returns a list rather than null.
				localContacts = new ArrayList<>(((null != contacts) ? contacts.size() : 0));
			}

			if (null != contacts) {
				localContacts.addAll(contacts);
			}
		}

		public final void addP2pContacts(List<P2PContactEntry> contacts) {
			// A fresh P2P batch has not been shown yet, so the flag resets; showSearchResults or
			// onSearchResults sets it once the entries reach the adapter.
			p2pAdded = false;

			if (null == p2pContacts) {
				p2pContacts = new ArrayList<>(((null != contacts) ? contacts.size() : 0));
			}

			if (null != contacts) {
				p2pContacts.addAll(contacts);
			}
		}

		/**
		 * @return true once the P2P, local phone and local email searches have all reported
		 */
		public boolean isComplete() {
			// 7 is the three source bits together. For example, P2P gives 1, then LOCAL_PHONE
			// gives 3, then LOCAL_EMAIL gives 7. A repeated report of the same type sets no new
			// bit.
			return 7 == sourceMask;
		}

		/**
		 * @return the localContacts
		 */
		public List<P2PContactEntry> getLocalContacts() {
			return localContacts;
		}

		/**
		 * @return the p2pContacts
		 */
		public List<P2PContactEntry> getP2pContacts() {
			return p2pContacts;
		}

		/**
		 * @return true if no local contacts were found
		 */
		public boolean hasNoLocalContacts() {
			return 0 >= localContacts.size();
		}

		/**
		 * @return the p2pAdded
		 */
		public boolean isP2pAdded() {
			return p2pAdded;
		}

		/**
		 * @return true if neither P2P nor local contacts were found
		 */
		public boolean hasNoContacts() {
			return (0 >= p2pContacts.size()) && (0 >= localContacts.size());
		}

		/**
		 * Phone and email batches both go into the single local list; only the bit tells them
		 * apart.
		 */
		public void addResults(P2PContactSearchTypeEnum searchType, List<P2PContactEntry> contacts) {
			switch (searchType) {
			case P2P:
				sourceMask |= 1;
				addP2pContacts(contacts);
				break;
			case LOCAL_PHONE:
				sourceMask |= 2;
				addLocalContacts(contacts);
				break;
			case LOCAL_EMAIL:
				sourceMask |= 4;
				addLocalContacts(contacts);
				break;
			}
		}

		/**
		 * @param p2pAdded
		 *            the p2pAdded to set
		 */
		public void setP2pAdded(boolean p2pAdded) {
			this.p2pAdded = p2pAdded;
		}
	}

	/**
	 * Restarts the debounce on every edit and closes the new-contact form once the field is
	 * emptied.
	 */
	public class SearchTextWatcher implements TextWatcher {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void afterTextChanged(Editable editable) {
			if (null != getSearchHandler()) {
				String query = editable.toString();
				getSearchHandler().updateQuery(query);
				// The message carries the version that updateQuery has just bumped, so only this
				// newest message can pass the check in handleMessage.
				getSearchHandler().sendMessageDelayed(
						getSearchHandler().obtainMessage(getSearchHandler().getVersion()),
						1000L);

				if (0 == editable.length()) {
					cancelNewContact(P2PContactListFragment.this);
				}
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// not used
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// not used
		}
	}

	/**
	 * Treats a tap on the field's right-hand compound drawable as a request to clear the text.
	 */
	public class ClearIconTouchListener implements View.OnTouchListener {
		public Drawable clearDrawable;
		public TextView textView;
		/**
		 * Extra pixels of tolerance around the drawable so that near misses still count.
		 */
		public int touchSlop = 10;

		public ClearIconTouchListener(TextView target) {
			// getCompoundDrawables returns left, top, right and bottom, so index 2 is the
			// right-hand drawable. If the array is not four long, both fields stay null and
			// touches are ignored.
			final Drawable drawables[] = target.getCompoundDrawables();

			if ((null != drawables) && (4 == drawables.length)) {
				clearDrawable = drawables[2];
				textView = target;
			}
		}

		/**
		 * Empties the field and gives it focus; that change fires the text watchers, which queue a
		 * search for the empty query.
		 */
		public final boolean clearText(MotionEvent motionEvent) {
			boolean consumed = false;

			if (null != textView) {
				textView.setText("");
				textView.requestFocus();
			}

			return consumed;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			boolean consumed = false;

			if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
				Drawable drawable = clearDrawable;

				if (null != drawable) {
					int x = (int) motionEvent.getX();
					int y = (int) motionEvent.getY();
					Rect clearBounds = drawable.getBounds();
					int width = view.getWidth();

					// Horizontal hit band. For example, with width 400, drawable width 40 and
					// right padding 20, x from 350 to 390 hits.
					if ((x >= ((width - clearBounds.width() - touchSlop)))
							&& (x <= (width - view.getPaddingRight() + touchSlop))) {
						// Vertical hit band: from the top padding to the bottom padding, widened
						// by the slop on both sides.
						if ((y >= (view.getPaddingTop() - touchSlop))
								&& (y <= (view.getHeight() - view.getPaddingBottom() + touchSlop))) {
							consumed = clearText(motionEvent);
						}
					}
				}
			}

			return consumed;
		}
	}

	/**
	 * @return the shared search handler
	 */
	public static SearchHandler getSearchHandler() {
		return searchHandler;
	}

	/**
	 * Static helper that inner listeners use to set the field on the outer fragment; it returns
	 * the id it stored.
	 */
	public static int setActiveEditId(P2PContactListFragment fragment, int activeEditId) {
		fragment.activeEditId = activeEditId;
		return activeEditId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showSearchResults(List<P2PContactEntry> contactList) {
		// Getting results means the new-contact form is no longer wanted, so the list comes back
		// and the loading spinner goes away.
		hideNewContactPanel();
		findViewFromAny(R.id.loadingPanel).setVisibility(View.GONE);

		if ((null != searchResults) && (null != contactAdapter)) {
			// P2P entries may already be shown from the early display in onSearchResults; the flag
			// keeps them from being added twice.
			if (!searchResults.isP2pAdded()) {
				contactAdapter.addAll(searchResults.getP2pContacts());
				searchResults.setP2pAdded(true);
			}

			contactAdapter.addAll(contactList);
			p2pListView.setVisibility(View.VISIBLE);
		}

		// Marks the search as delivered, so any later batch for it is ignored.
		searchResults = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideKeyboard() {
		super.hideKeyboard();
		// 0 means no field should regain focus on the next rebuild.
		activeEditId = 0;
		showSearchHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProcessing(boolean processingState) {
		if (processingState) {
			// Clearing the active field means that when the view is rebuilt during processing, no
			// edit field grabs focus or the keyboard.
			activeEditId = 0;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDataResult(int requestFlag, Bundle requestBundle, int responseCode) {
		super.onDataResult(requestFlag, requestBundle, responseCode);

		// 1039 is the add-contact request that selectContact sends through refreshItem.
		if (1039 == requestFlag) {
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR);

			// the contact add failed; allow the user to choose whether to edit or
			// not
			boolean errorResolved = false;
			ErrorDataContainer container = null;
			// Drops the finished request from the activity before deciding how to report the
			// error.
			activity.removeItem(requestFlag);

			AppSession session = AppSession.getInstance();
			if (null != session) {
				container = session.getError(requestFlag);

				if (null != container) {
					// filter the possible recoverable errors
					P2PServiceErrorCodeEnum errorType = P2PServiceErrorCodeEnum.fromErrorCode(container.getErrorCode());

					// Only name, phone and email validation errors reopen the edit screen, with
					// the matching field flagged. Other codes, or a request bundle without the
					// original entry, fall through to the activity's error display.
					switch (errorType) {
					case INVALID_FIRSTNAME:
						errorResolved = openEditScreen(requestBundle, P2PInvalidContactErrorEnum.FIRST_NAME);
						break;
					case INVALID_LASTNAME:
						errorResolved = openEditScreen(requestBundle, P2PInvalidContactErrorEnum.LAST_NAME);
						break;
					case INVALID_PHONE:
					case INVALID_EMAIL:
						errorResolved = openEditScreen(requestBundle, P2PInvalidContactErrorEnum.INVALID_TOKEN);
						break;
					}
				}
			}

			if (!errorResolved) {
				// delegate the error handling back to the activity
				activity.showError(container);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInitData() {
		super.onInitData();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDialogResult(int requestFlag, Bundle bundle, boolean positiveResult) {
		super.onDialogResult(requestFlag, bundle, positiveResult);

		// Reloads the search field only when contact data is present, as in onResume.
		if ((1035 == requestFlag) && (positiveResult)) {
			// display the default content, only if we have data
			if (null != getContactsDataContainer()) {
				setupSearchField();
			}
		} else if (1039 == requestFlag) {
			activity.removeItem(requestFlag);
			// The add response is read from the session under the P2PContactDataContainer class
			// name.
			P2PContactDataContainer result = (P2PContactDataContainer) AppSession.getInstance().getDataContainer(
					P2PContactDataContainer.class.getName());

			if (null != result) {
				if (result.hasValidData()) {
					// add this contact in our current contact search container
					P2PContactsDataContainer contacts = getContactsDataContainer();
					if (null != contacts) {
						contacts.addContact(result);
					}

					Bundle nextBundle;
					P2PContactEntry entry;

					AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_SUCCESS);
					// launch a send fragment to start the next step in the
					// sending process
					entry = ImageUtils.toContactEntry(result);
					// The service response has no local lookup key or image, so they are copied
					// from the entry that was sent in the request.
					nextBundle = bundle.getBundle("p2p_key_request_bundle");

					if (null != nextBundle) {
						P2PContactEntry origEntry = (P2PContactEntry) nextBundle
								.getParcelable("p2p_key_contact_entry");

						if (null != origEntry) {
							entry.setLocalLookup(origEntry.getLocalLookup());
							entry.setImageUri(origEntry.getImageUri());
						}
					}

					// A new bundle that holds only the entry to pay, handed to the send screen.
					nextBundle = new Bundle();
					nextBundle.putParcelable("p2p_key_send_contact_entry", entry);
					// Clears the saved fragment state before moving on to the send step.
					activity.setFragmentState(null);
					activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class,
							nextBundle);
				} else {
					ErrorDataContainer container = new ErrorDataContainer();
					container.setErrorType("SYSTEM_ERROR");
					container.setErrorMessage(Utils.getStringOrNull(R.string.p2p_error_no_response));
					activity.showError(container);
				}
			} else {
				// No container in the session means no response; it is reported as a system error
				// with the same message as an invalid response.
				ErrorDataContainer container = new ErrorDataContainer();
				container.setErrorType("SYSTEM_ERROR");
				container.setErrorMessage(Utils.getStringOrNull(R.string.p2p_error_no_response));
				activity.showError(container);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCancelConflict(ConflictError conflict) {
		super.onCancelConflict(conflict);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRenameConflict(ConflictError conflict) {
		super.onCancelConflict(conflict);

		// just launch the edit fragment
		if (null != conflict) {
			P2PInvalidContactErrorEnum error = conflict.error;
			P2PContactEntry entry;
			Bundle nextBundle;

			// A duplicate name is fixed by editing the entry the user typed. Resetting its id to
			// "-1" makes the edit screen treat it as a new local contact.
			if (P2PInvalidContactErrorEnum.isDuplicateName(error)) {
				// launch to local contacts to edit the name only
				entry = conflict.entry;
				if (null != entry) {
					entry.setId("-1");
				}

				nextBundle = new Bundle();
				nextBundle.putParcelable("p2p_key_contact_entry", entry);

				if (null != entry) {
					nextBundle.putString("p2p_key_contact_id", entry.getId());
				}

				nextBundle.putString("p2p_key_contact_validation", error.name());
				nextBundle.putBoolean("p2p_key_editable_mode", true);
				activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class,
						nextBundle);
			} else {
				// launch a read only version of the contact entry
				entry = conflict.entry;
				// For other conflicts, the stored contact that clashes is looked up and its entry
				// for the same token is shown read-only. If that contact cannot be found, nothing
				// opens.
				P2PContactDataContainer container = ImageUtils.findContactContainer(conflict.conflictingContactId);

				if (null != container) {
					P2PContactEntry resultEntry = ImageUtils.getEntryForToken(container, entry.getTokenReference());
					resultEntry = ImageUtils.prepareEntry(resultEntry, activity.getFragmentModel());
					nextBundle = new Bundle();
					nextBundle.putParcelable("p2p_key_contact_entry", resultEntry);
					nextBundle.putString("p2p_key_contact_id", resultEntry.getId());
					nextBundle.putBoolean("p2p_key_editable_mode", false);
					activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class,
							nextBundle);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMergeConflict(ConflictError conflict) {
		super.onCancelConflict(conflict);
		Bundle bundle;
		P2PContactEntry entry;

		if (null != conflict) {
			// The user's entry opens for editing against the id of the clashing contact, and the
			// error name tells the edit screen what to flag.
			entry = ImageUtils.prepareEntry(conflict.entry, activity.getFragmentModel());
			bundle = new Bundle();
			bundle.putParcelable("p2p_key_contact_entry", entry);
			bundle.putString("p2p_key_contact_id", conflict.conflictingContactId);
			bundle.putString("p2p_key_contact_validation", conflict.error.name());
			bundle.putBoolean("p2p_key_editable_mode", true);
			activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class,
					bundle);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cached activity is what the handlers here use to open screens, show errors and send
		// requests.
		activity = (P2PActivity) getActivity();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_contact_list_layout, null);

		// The handler is created once per process and shared, so a query typed in an earlier
		// instance of this fragment is still there.
		if (null == searchHandler) {
			searchHandler = new SearchHandler();
		}

		// Points the shared handler at this instance so debounced searches call into the live
		// fragment.
		searchHandler.setFragment(this);
		activeEditId = -1;

		Bundle bundle = getArguments();

		if (null != bundle) {
			// extract any search information
			String framentState = bundle.getString("p2p_key_contact_search");

			if (null != framentState) {
				// Bumps the version too, so delayed messages posted before the restore no longer
				// match.
				searchHandler.updateQuery(framentState);
			}

			// Restores the values that saveState wrote into the arguments; with no stored key,
			// getInt yields 0, meaning no field to focus.
			activeEditId = bundle.getInt("p2p_key_active_edit_id");
			pendingConflict = bundle.getParcelable("p2p_key_merge_error_data");
		}

		return fragmentView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		containerSearchTask = null;
		contactSearchLoader = null;
		entrySearchTask = null;
		searchResults = null;

		// The watchers stay attached until here; this detaches them from Edt_Who and drops them,
		// so onResume in a new view builds fresh ones.
		if ((null != searchTextWatcher) || (null != phoneFormatWatcher)) {
			EditText view = (EditText) findViewFromAny(R.id.Edt_Who);
			view.removeTextChangedListener(searchTextWatcher);
			view.removeTextChangedListener(phoneFormatWatcher);
			searchTextWatcher = null;
			phoneFormatWatcher = null;
		}

		if (null != contactAdapter) {
			contactAdapter.clear();
			contactAdapter = null;
		}

		searchHandler.clearQuery();

		// Pending messages are cancelled and the handler unbound only if it still points here, so
		// a newer fragment that has taken it over keeps its searches.
		if (this == searchHandler.fragment) {
			searchHandler.removeCallbacksAndMessages(null);
			searchHandler.setFragment(null);
		}

		contactList = null;
		defaultContacts = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEditContact(P2PContactEntry entry) {
		AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ENTRY);
		Bundle bundle = new Bundle();
		bundle.putParcelable("p2p_key_contact_entry", entry);
		bundle.putString("p2p_key_contact_id", entry.getId());

		/*
		 * Analytics
		 */
		switch (entry.getCategory()) {
		case POPMONEY_CONTACT:
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED);
			break;
		case RECENT_CONTACT:
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_EDITED);
			break;
		case LOCAL_CONTACT:
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_EDITED);
			break;
		}

		// The contact's token becomes the saved query, so returning to this screen searches for
		// the contact just edited. Recent contacts keep the current query.
		if (P2PContactCategoryEnum.RECENT_CONTACT != entry.getCategory()) {
			searchHandler.updateQuery(entry.getContactTokenInfo());
		}

		activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class, bundle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		P2PContactEntry entry = contactAdapter.getItem(position);

		/*
		 * Analytics
		 */
		switch (entry.getCategory()) {
		case LOCAL_CONTACT:
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_SELECTED);
			break;
		case POPMONEY_CONTACT:
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_SELECTED);
			break;
		case RECENT_CONTACT:
			AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_SELECTED);
			break;
		}

		// Stored P2P and recent contacts skip validation and adding and go straight to the send
		// screen. Local contacts go through selectContact.
		if ((P2PContactCategoryEnum.POPMONEY_CONTACT == entry.getCategory())
				|| (P2PContactCategoryEnum.RECENT_CONTACT == entry.getCategory())) {
			// these contacts are ready to go, skip the candidate selection and
			// move directly to the final step
			Bundle bundle = new Bundle();
			bundle.putParcelable("p2p_key_send_contact_entry", entry);
			activity.setFragmentState(null);

			// Only P2P contacts replace the saved query; choosing a recent contact keeps the
			// existing query.
			if (P2PContactCategoryEnum.POPMONEY_CONTACT == entry.getCategory()) {
				searchHandler.updateQuery(entry.getContactTokenInfo());
			}

			activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PSendMoneyFragment.class, bundle);
		} else {
			selectContact(entry);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Stops all searches and detaches listeners before saving, so no late result touches the
		// view while the fragment is paused.
		releaseSearch();
		saveState();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list, adapter and loader wiring that releaseSearch took apart.
		setupContactList();

		// display the default content, only if we have data
		if (null != getContactsDataContainer()) {
			setupSearchField();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// add fragment state
		saveState();
	}

	/**
	 * Refreshes the activity's fragment view, then shows the header and divider above the Who
	 * field.
	 */
	public final void showSearchHeader() {
		activity.updateFragmentView();
		findViewFromAny(R.id.Edt_Header).setVisibility(View.VISIBLE);
		findViewFromAny(R.id.Edt_Divider).setVisibility(View.VISIBLE);
	}

	/**
	 * Switches back from the new-contact form to the contact list, hiding the name fields,
	 * buttons, mismatch text and divider.
	 */
	public final void hideNewContactPanel() {
		findViewFromAny(R.id.p2pContactList).setVisibility(View.VISIBLE);
		findViewFromAny(R.id.loadingPanel).setVisibility(View.GONE);
		View view = findViewFromAny(R.id.contact_divider);
		view.setVisibility(View.GONE);
		view.setBackgroundColor(BrandingColors.getSectionHeaderColor());
		findViewFromAny(R.id.mismatch_text).setVisibility(View.GONE);

		view = findViewFromAny(R.id.Edt_Firstname);
		view.setVisibility(View.GONE);
		view.clearFocus();

		view = findViewFromAny(R.id.Edt_Lastname);
		view.clearFocus();
		view.setVisibility(View.GONE);

		view = findViewFromAny(R.id.p2p_add_contact_button);
		view.setVisibility(View.GONE);

		view = findViewFromAny(R.id.p2p_cancel_contact_button);
		view.setVisibility(View.GONE);
	}

	/**
	 * Reopens the editor for the entry that the failed add request carried, with the given field
	 * flagged. It returns false when the request bundle or its entry is missing, so the caller can
	 * fall back to a plain error.
	 */
	public final boolean openEditScreen(Bundle bundle, P2PInvalidContactErrorEnum error) {
		Bundle nextBundle = null;
		P2PContactEntry entry = null;

		if (null != bundle) {
			nextBundle = bundle.getBundle("p2p_key_request_bundle");

			if (null != nextBundle) {
				entry = (P2PContactEntry) nextBundle.getParcelable("p2p_key_contact_entry");
			}
		}

		if (null != entry) {
			Bundle editBundle = new Bundle();
			editBundle.putParcelable("p2p_key_contact_entry", entry);
			editBundle.putString("p2p_key_contact_id", entry.getId());
			editBundle.putString("p2p_key_contact_validation", error.name());
			editBundle.putBoolean("p2p_key_editable_mode", true);
			activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class,
					editBundle);
			return true;
		}

		return false;
	}

	/**
	 * Cancels any running search task or loader and clears the pending results. It also detaches
	 * the watchers, the adapter listener and the item-click listener, and hides the list.
	 * setupContactList and setupSearchField undo this on resume.
	 */
	public final void releaseSearch() {
		if (null != containerSearchTask) {
			if (AsyncTask.Status.FINISHED != containerSearchTask.getStatus()) {
				containerSearchTask.cancel(true);
			}

			containerSearchTask = null;
		}

		// A loader that is not currently loading keeps its callback; only an active one is
		// cancelled and unhooked.
		if ((null != contactSearchLoader) && (contactSearchLoader.isLoading())) {
			contactSearchLoader.cancelLoaders();
			contactSearchLoader.setCallback(null);
		}

		if (null != entrySearchTask) {
			if (AsyncTask.Status.FINISHED != entrySearchTask.getStatus()) {
				entrySearchTask.cancel(true);
			}

			entrySearchTask = null;
		}

		// Both watchers are removed but the fields keep them, so setupSearchField can reattach the
		// same objects.
		if ((null != searchTextWatcher) || (null != phoneFormatWatcher)) {
			EditText view = (EditText) findViewFromAny(R.id.Edt_Who);
			view.removeTextChangedListener(searchTextWatcher);
			view.removeTextChangedListener(phoneFormatWatcher);
		}

		if (null != searchResults) {
			searchResults = null;
		}

		if (null != contactAdapter) {
			contactAdapter.setListener(null);
			contactAdapter.clear();
			p2pListView.setVisibility(View.GONE);
		}

		if (null != contactList) {
			contactList.setOnItemClickListener(null);
		}
	}

	/**
	 * Writes the query, active field and pending conflict into the arguments bundle; onCreateView
	 * reads them back. Without an arguments bundle nothing is saved.
	 */
	public final void saveState() {
		// add fragment state
		Bundle bundle = getArguments();

		if (null != bundle) {
			bundle.putString("p2p_key_contact_search", searchHandler.getQuery());
			bundle.putInt("p2p_key_active_edit_id", activeEditId);
			bundle.putParcelable("p2p_key_merge_error_data", pendingConflict);
		}
	}

	/**
	 * Delegates to the controller's classifier, the same one LastNameEditorListener calls
	 * directly.
	 */
	public static P2PContactEntry applyContactToken(P2PContactEntry contactEntry, String contactToken) {
		return P2PContactFragmentController.classifyContactToken(contactEntry, contactToken);
	}

	/**
	 * Wires the list, adapter and local loader to this fragment. Existing adapter and loader
	 * objects are reused, and the loader gets a fresh context, callback and loader manager each
	 * time.
	 */
	public void setupContactList() {
		contactList = (ListView) findViewFromAny(R.id.p2pContactList);
		contactList.setOnItemClickListener(this);

		if (null == contactAdapter) {
			contactAdapter = new P2PContactAdapter(fragmentView.getContext(), 0);
		}

		// The adapter is attached only once per list view, so repeated resumes do not reset the
		// list.
		if (null == contactList.getAdapter()) {
			contactList.setAdapter(contactAdapter);
		}

		contactAdapter.setListener(this);

		if (null == contactSearchLoader) {
			contactSearchLoader = new LocalContactLoader();
		}

		contactSearchLoader.setContext(getActivity());
		contactSearchLoader.setCallback(this);
		contactSearchLoader.setLoaderManager(getLoaderManager());
		p2pListView = findViewFromAny(R.id.p2plist);
	}

	/**
	 * Fills Edt_Who with the saved query, runs that query at once and then attaches the filter,
	 * listeners and watchers.
	 */
	public final void setupSearchField() {
		hideNewContactPanel();
		String query = searchHandler.getQuery();
		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
		EditText editor = (EditText) findViewFromAny(R.id.Edt_Who);
		editor.setTypeface(typeface);
		// When the watchers are not attached, as on the first call or after releaseSearch, this
		// setText queues no delayed search; the direct call below runs it instead.
		editor.setText(query);

		// run the current query right away instead of waiting for the delayed message
		Message message = new Message();
		// handleMessage runs here on the calling thread. An empty query therefore fills the list
		// with recent contacts right away.
		message.what = searchHandler.getVersion();
		searchHandler.handleMessage(message);

		InputFilter filters[] = editor.getFilters();

		// The phone-length filter is added only when the field has no filters, which keeps it from
		// stacking on later resumes.
		if ((null == filters) || (0 == filters.length)) {
			editor.setFilters(new InputFilter[] { new PhoneLengthFilter() });
		}

		if (null == editor.getOnFocusChangeListener()) {
			editor.setOnFocusChangeListener(new WhoFocusListener());
		}

		if (null == searchTextWatcher) {
			searchTextWatcher = new SearchTextWatcher();
		}

		editor.addTextChangedListener(searchTextWatcher);

		if (null == phoneFormatWatcher) {
			phoneFormatWatcher = new PhoneNumberFormattingTextWatcher();
		}

		editor.addTextChangedListener(phoneFormatWatcher);
		// A new clear-icon listener is built on every call so that it reads the field's current
		// compound drawables.
		editor.setOnTouchListener(new ClearIconTouchListener(editor));
		editor.setOnEditorActionListener(new WhoEditorListener());

		// Focus returns to the Who field only if it was the active field when state was saved.
		if (activeEditId == editor.getId()) {
			editor.requestFocus();
		}
	}

	/**
	 * Shown when a search finds nothing. It swaps the list for first and last name fields and add
	 * and cancel buttons, so the typed phone or email can become a new contact.
	 */
	public final void showNewContactForm() {
		findViewFromAny(R.id.p2pContactList).setVisibility(View.GONE);
		findViewFromAny(R.id.loadingPanel).setVisibility(View.GONE);
		p2pListView.setVisibility(View.GONE);

		View view = findViewFromAny(R.id.contact_divider);
		view.setVisibility(View.VISIBLE);
		view.setBackgroundColor(BrandingColors.getSectionHeaderColor());

		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
		TextView textView = (TextView) findViewFromAny(R.id.mismatch_text);
		textView.setVisibility(View.VISIBLE);
		textView.setTypeface(typeface);

		textView = (TextView) findViewFromAny(R.id.Edt_Firstname);
		textView.setVisibility(View.VISIBLE);
		textView.setTypeface(typeface);

		if (null == textView.getOnFocusChangeListener()) {
			textView.setOnFocusChangeListener(new NameFocusListener());
		}

		if (activeEditId == textView.getId()) {
			textView.requestFocus();
		}

		textView = (TextView) findViewFromAny(R.id.Edt_Lastname);
		textView.setVisibility(View.VISIBLE);
		textView.setTypeface(typeface);

		if (null == textView.getOnFocusChangeListener()) {
			textView.setOnFocusChangeListener(new NameFocusListener());
		}

		textView.setOnEditorActionListener(new LastNameEditorListener());

		if (activeEditId == textView.getId()) {
			textView.requestFocus();
		}

		// A conflict saved from an earlier instance is shown again once the form is back on
		// screen.
		ConflictError conflict = pendingConflict;

		if (null != conflict) {
			showConflictDialog(conflict);
		}

		Button button = (Button) findViewFromAny(R.id.p2p_add_contact_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				P2PContactListFragment.this.submitNewContact();
			}
		});

		button = (Button) findViewFromAny(R.id.p2p_cancel_contact_button);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing Who after closing the form fires the watcher, which debounces an empty
				// query and so brings back the recent-contact list.
				cancelNewContact(P2PContactListFragment.this);
				EditText whoTxt = (EditText) P2PContactListFragment.this.findViewFromAny(R.id.Edt_Who);
				whoTxt.setText("");
			}
		});
	}

	public static void cancelNewContact(P2PContactListFragment fragment) {
		fragment.hideNewContactPanel();
	}

	/**
	 * Button version of LastNameEditorListener. It needs both names non-blank, focuses the first
	 * blank one, and otherwise builds a local contact from the names and the Who text.
	 */
	public final void submitNewContact() {
		P2PContactEntry entry = new P2PContactEntry();
		EditText view = (EditText) findViewFromAny(R.id.Edt_Firstname);
		String firstName = view.getText().toString().trim();

		if (0 < firstName.length()) {
			entry.setFirstName(firstName);

			view = (EditText) findViewFromAny(R.id.Edt_Lastname);
			firstName = view.getText().toString().trim();

			if (0 < firstName.length()) {
				hideKeyboard();
				entry.setLastName(firstName);
				entry.setCategory(P2PContactCategoryEnum.LOCAL_CONTACT);
				// Id "-1" marks the entry as not stored with the service, which the edit screen
				// and the add request rely on.
				entry.setId("-1");

				EditText who = (EditText) findViewFromAny(R.id.Edt_Who);
				String contactToken = who.getText().toString().trim();

				entry = applyContactToken(entry, contactToken);
				selectContactOf(P2PContactListFragment.this, entry);
			} else {
				view.requestFocus();
			}
		} else {
			view.requestFocus();
		}
	}

	/**
	 * Static route into selectContact for the inner listeners.
	 */
	public static void selectContactOf(P2PContactListFragment fragment, P2PContactEntry entry) {
		fragment.selectContact(entry);
	}

	public final void selectContact(P2PContactEntry entry) {
		// validate the contact fields
		ConflictError conflict = validateContactEntry(entry);

		// A failed field check opens the editor with the error flagged and skips the conflict
		// check and the add request entirely.
		if (!conflict.isValid()) {
			// required field cannot be empty
			Bundle bundle = new Bundle();
			bundle.putParcelable("p2p_key_contact_entry", entry);
			bundle.putString("p2p_key_contact_id", entry.getId());
			bundle.putString("p2p_key_contact_validation", conflict.error.name());
			bundle.putBoolean("p2p_key_editable_mode", true);
			activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class, bundle);
			return;
		}

		// perform the contact add process
		conflict = findConflict(entry, getContactsDataContainer());

		// An entry that clashes with the stored contacts shows the conflict dialog. The user's
		// choice comes back through onCancelConflict, onRenameConflict or onMergeConflict.
		if (!conflict.isValid()) {
			showConflictDialog(conflict);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("p2p_key_contact_firstname", entry.getFirstName());
			bundle.putString("p2p_key_contact_lastname", entry.getLastName());
			bundle.putString("p2p_key_contact_default_token", entry.getContactTokenInfo());
			bundle.putParcelable("p2p_key_contact_entry", entry);
			// The request carries the same entry as its only token entry, as well as the separate
			// name and token values.
			bundle.putParcelableArray("p2p_key_contact_tokens", new P2PContactEntry[] { entry });
			// Saves the token as the query, so coming back to this screen searches for the contact
			// being added.
			searchHandler.updateQuery(entry.getContactTokenInfo());
			activity.refreshItem(1039, bundle, true);
		}
	}

	/**
	 * Starts a new search. Anything still running from the last one is cancelled, and the stored
	 * P2P contacts and local contacts are then searched. Nothing happens until setupContactList
	 * has made the adapter.
	 */
	public void startSearch(String query) {
		if (null != contactAdapter) {
			// Replaced before cancelling, so a late batch from an earlier search lands in the new
			// object only if its type has not yet reported.
			searchResults = new SearchResults();

			// reset the containers
			if (null != containerSearchTask) {
				if (AsyncTask.Status.FINISHED != containerSearchTask.getStatus()) {
					containerSearchTask.cancel(true);
				}

				containerSearchTask = null;
			}

			if ((null != contactSearchLoader) && (contactSearchLoader.isLoading())) {
				contactSearchLoader.cancelLoaders();
			}

			if (null != entrySearchTask) {
				if (AsyncTask.Status.FINISHED != entrySearchTask.getStatus()) {
					entrySearchTask.cancel(true);
				}

				entrySearchTask = null;
			}

			// A null or empty query cancels the running searches but leaves the list and spinner
			// as they were.
			if ((null != query) && (0 < query.length())) {
				contactAdapter.clear();
				p2pListView.setVisibility(View.GONE);

				findViewFromAny(R.id.loadingPanel).setVisibility(View.VISIBLE);
				containerSearchTask = new ContactSearchTask();
				containerSearchTask.setCallback(this);
				containerSearchTask.setQuery(query);

				P2PContactDataContainer[] containerArray;
				Collection<P2PContactDataContainer> containerList;
				P2PContactsDataContainer contactsDataContainer;

				contactsDataContainer = getContactsDataContainer();

				if (null != contactsDataContainer) {
					containerList = contactsDataContainer.getContacts();
				} else {
					containerList = new ArrayList<>();
				}

				// With no contact data the task still runs, on an empty array, so it can still
				// report its batch.
				containerArray = containerList.toArray(new P2PContactDataContainer[containerList.size()]);
				containerSearchTask.execute(containerArray);
				// The local loader reports its batches through onSearchResults as well, each
				// tagged with its search type.
				contactSearchLoader.search(query);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSearchResults(List<P2PContactEntry> results, P2PContactSearchTypeEnum searchType) {
		// Batches from the search task, the loader and the match flow all change searchResults
		// here, so the merge is done under this fragment's lock.
		synchronized (this) {
			if (null != searchResults) {
				searchResults.addResults(searchType, results);

				// The combined view is decided only once all three sources have reported; until
				// then at most the P2P batch is shown early.
				if (searchResults.isComplete()) {
					// No match at all means the typed text is a new contact, so the form to add
					// one appears.
					if (searchResults.hasNoContacts()) {
						showNewContactForm();
						searchResults = null;
					} else if (searchResults.hasNoLocalContacts()) {
						showSearchResults(searchResults.getLocalContacts());
						searchResults = null;
					} else {
						// With local matches, the local entries are checked against the P2P
						// entries and the stored contacts in the background, and this fragment is
						// the listener for the outcome.
						entrySearchTask = new ContactMatchTask();
						entrySearchTask.setListener(this);
						entrySearchTask.setEntries(searchResults.getP2pContacts());
						entrySearchTask.setContactsContainer(getContactsDataContainer());

						Collection<P2PContactEntry> values = searchResults.getLocalContacts();

						P2PContactEntry[] arrayList = values.toArray(new P2PContactEntry[values.size()]);
						entrySearchTask.execute(arrayList);
					}
				} else if ((P2PContactSearchTypeEnum.P2P == searchType) && (null != contactAdapter)) {
					// show the results and allow the user to see the possible matches
					List<P2PContactEntry> list = searchResults.getP2pContacts();

					// P2P results are shown as soon as they arrive and flagged as added, so the
					// final merge does not add them again.
					if ((null != list) && (0 < list.size())) {
						contactAdapter.addAll(list);
						p2pListView.setVisibility(View.VISIBLE);
						searchResults.setP2pAdded(true);
					}
				}
			}
		}
	}

	/**
	 * Show a default contact list to the user
	 */
	public void showDefaultContacts() {
		// Does nothing until the adapter and list holder exist, which protects handler calls that
		// arrive before setupContactList.
		if ((null != contactAdapter) && (null != p2pListView)) {
			contactAdapter.clear();

			// Recent entries are loaded once per view and reused for every later empty query.
			if (null == defaultContacts) {
				defaultContacts = RecentContacts.loadRecentEntries(getActivity(), getContactsDataContainer(),
						activity.getFragmentModel());
			}

			contactAdapter.addAll(defaultContacts);

			if (0 < contactAdapter.getCount()) {
				p2pListView.setVisibility(View.VISIBLE);
			} else {
				p2pListView.setVisibility(View.GONE);
			}
		}
	}
}
