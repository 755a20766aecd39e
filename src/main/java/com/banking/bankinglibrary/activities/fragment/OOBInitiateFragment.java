/*
 * Lets the user pick a phone number and a text or call channel for an out-of-band verification,
 * and reports outcomes as events on the shared cache. setDestinationInfoObj fetches the
 * destinations when the session has no OOBDestinationDataContainer. Once the container is present,
 * updateCantAccessButton builds one row per display number. Tapping a row button stores its
 * ContactInfo and sends initInfoObj through initiateOob. requestType tracks the request in flight,
 * so the success and error callbacks can tell the two requests apart, and they reset it to -1
 * afterwards. Events raised while paused wait in unsentEvent until onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AppSession;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBStartPollingEvent;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import events.CannotAccessNumbersEvent;

public class OOBInitiateFragment extends BaseBankingFragment {

	/**
	 * Keys for the state written in onSaveInstanceState and read back in onActivityCreated.
	 */
	private final static String SELECTED_DESTINATION_KEY = "initiate_bbo_selected_destination_key";
	private static final String UNSET_EVENT_KEY = "initiate_oob_unsent_event_key";
	private final static String USER_NOT_FOUND_KEY = "user_not_found_key";
	private final static String CURRENT_REQ_ID_KEY = "current_request_id_key";

	/**
	 * The ContactInfo of the chosen row, also set by selectContactByIdType; only its IDType
	 * survives a restore.
	 */
	public ContactInfo selectedContact;
	public BaseInfoObj destinationInfoObj;
	public InitOOBwithDestInfoObj initInfoObj;
	/**
	 * Holds a restored IDType until setDestinationInfoObj uses it once to reselect the contact,
	 * then it is cleared.
	 */
	public String selectedDestinationKey;
	
	/**
	 * Set only when request 1047 fails with HTTP 404; canShowErrorDialog uses it to pick which
	 * event to send.
	 */
	public boolean userNotFound;
	/**
	 * Request id of the call in flight, or -1 once its outcome is handled; restored with -1 as the
	 * default.
	 */
	public int requestType;
	
	/**
	 * Posts the event right away while resumed, otherwise keeps it until the next resume.
	 */
	public final void dispatchEvent(Serializable event) {
		// A null event, as when onResume finds nothing pending, does nothing.
		if (event == null) {
			return;
		}
		
		// Only the latest event is kept while paused: a second one overwrites the first.
		if (!resumed) {
			unsentEvent = event;
		} else {
			unsentEvent = null;
			Utils.getSharedCache().post(event);
		}
	}

	public View createNumberRowView() {
		return getLayoutInflater().inflate(R.layout.initoob_number_row, null);
	}

	public final OOBDestinationDataContainer getDestinationContainer() {
		return (OOBDestinationDataContainer) AppSession.getInstance().getDataContainer(
				OOBDestinationDataContainer.class.getName());
	}

	/**
	 * Sets ContactInfo selectedContact if the destinations include a contact
	 * matching the given id type
	 */
	public final void selectContactByIdType(String idType) {
		// If no container is stored or idType is empty, selectedContact is left as it was.
		OOBDestinationDataContainer dataContainer = getDestinationContainer();
		
		if (dataContainer != null && !TextUtils.isEmpty(idType)) {
			Map<String, ContactInfo> contactMap = dataContainer.getCallMap();
			Iterator<ContactInfo> contactIterator = contactMap.values().iterator();
			// Call contacts are searched before SMS contacts, and the first whose IDType equals
			// idType wins. Both loops run only while selectedContact is null, so an already chosen
			// contact is kept. Example: with idType A, no call contact of type A and one SMS
			// contact of type A, the first loop ends empty and the second selects the SMS contact.
			while (selectedContact == null && contactIterator.hasNext()) {
				selectedContact = contactIterator.next();
				if (!TextUtils.equals(idType, selectedContact.getIDType())) {
					selectedContact = null;
				}
			}
			
			if (selectedContact == null) {
				contactMap = dataContainer.getSmsMap();
				contactIterator = contactMap.values().iterator();
				while (selectedContact == null && contactIterator.hasNext()) {
					selectedContact = contactIterator.next();
					if (!TextUtils.equals(idType, selectedContact.getIDType())) {
						selectedContact = null;
					}
				}
			}
		}
		
		return;
	}

	public void setDestinationInfoObj(BaseInfoObj infoObj) {
		this.destinationInfoObj = infoObj;
		// With no stored container, the destinations are fetched and the UI update waits for
		// onNotificationPending. Otherwise a restored key reselects its contact once and the rows
		// are built now.
		if (getDestinationContainer() == null) {
			requestDestinations();
		} else {
			if (!TextUtils.isEmpty(selectedDestinationKey)) {
				selectContactByIdType(selectedDestinationKey);
				selectedDestinationKey = null;
			}
			
			updateCantAccessButton();
		}
	}

	public void setInitInfoObj(InitOOBwithDestInfoObj infoObj) {
		this.initInfoObj = infoObj;
	}

	public final void requestDestinations() {
		if (destinationInfoObj != null) {
			// requestType is set before the request starts so the result callbacks can match it.
			requestType = destinationInfoObj.getRequestType();
			startLoadingRequest(destinationInfoObj);
		} else {
			Utils.logDebug("OOB Error", "Missing get destinations info obj. Did you call setDestinationInfoObj?");
		}
	}

	public final int getDisplayNumberCount() {
		OOBDestinationDataContainer container = getDestinationContainer();
		List<String> displayNumberList = null;
		if (container != null) {
			displayNumberList = container.getDisplayNumberList();
		}
		
		// Returns 0 when there is no container or no list.
		return (displayNumberList != null) ? displayNumberList.size() : 0;
	}

	public final void initiateOob() {
		if (initInfoObj != null) {
			// Without a selected contact nothing is sent; channel type, id type and contact
			// details all come from that contact.
			if (selectedContact != null) {
				initInfoObj.setChannelType(selectedContact.getProtocol());
				initInfoObj.setIdType(selectedContact.getIDType());
				initInfoObj.setContactInfo(selectedContact.getContactInfo());

				requestType = initInfoObj.getRequestType();
				startLoadingRequest(initInfoObj);
			}
		} else {
			Utils.logDebug("OOB Error", "Missing get init OOB info obj. Did you call setInitInfoObj?");
		}
	}
	
	public final void populateNumberRows() {
		OOBDestinationDataContainer dataContainer = getDestinationContainer();
		// dataContainer is used directly: updateCantAccessButton calls this only after
		// getDisplayNumberCount found a container with at least one number.
		Map<String, ContactInfo> callMap = dataContainer.getCallMap();
		Map<String, ContactInfo> smsMap = dataContainer.getSmsMap();

		List<String> displayNumberList = dataContainer.getDisplayNumberList();
		LinearLayout parentList = (LinearLayout) findViewFromAny(R.id.number_row_layout);
		if (displayNumberList != null && displayNumberList.size() > 0 && parentList != null) {

			parentList.removeAllViews();
			for (String phoneNumber : displayNumberList) {
				// Both maps are keyed by the display number. A number missing from a map gets a
				// disabled button with no listener or tag for that channel.
				ContactInfo smsContact = smsMap.get(phoneNumber);
				ContactInfo callContact = callMap.get(phoneNumber);

				View row = createNumberRowView();

				Button btnTxtMe = (Button) row.findViewById(R.id.btn_txtme);
				String txtMeDescription;
				if (smsContact != null) {
					btnTxtMe.setOnClickListener(this);
					btnTxtMe.setTag(smsContact);
					txtMeDescription = getResources().getString(R.string.enabled_text_btn);
					btnTxtMe.setEnabled(true);
				} else {
					txtMeDescription = getResources().getString(R.string.disabled_text_btn);
					btnTxtMe.setEnabled(false);
				}
				btnTxtMe.setContentDescription(txtMeDescription);

				Button btnCallMe = (Button) row.findViewById(R.id.btn_callme);
				if (callContact != null) {
					btnCallMe.setEnabled(true);
					btnCallMe.setOnClickListener(this);
					btnCallMe.setTag(callContact);
				} else {
					btnCallMe.setEnabled(false);
				}

				// The number is masked and then formatted only if at least one channel has a
				// contact; otherwise it is shown as received.
				ContactInfo contactInfo = smsContact;
				if (contactInfo == null) {
					contactInfo = callContact;
				}

				String displayMobileNumber = phoneNumber;
				if (contactInfo != null && !TextUtils.isEmpty(displayMobileNumber)) {
					displayMobileNumber = Utils.formatPhoneNumber(Utils.maskPhoneNumber(displayMobileNumber));
				}

				((TextView) row.findViewById(R.id.txt_phone_num)).setText(displayMobileNumber);
				parentList.addView(row);
			}
		}
	}
	
	public final void updateCantAccessButton() {
		Button btnCantAccess = (Button) findViewFromAny(R.id.btn_cant_access);

		int displayNumberCount = getDisplayNumberCount();
		if (displayNumberCount > 0) {
			btnCantAccess.setVisibility(View.VISIBLE);
			// Example: two numbers give the plural label; exactly one gives the singular label and
			// hides the padding view.
			if (1 < displayNumberCount) {
				btnCantAccess.setText(R.string.init_oob_cant_access_numbers);
			} else {
				btnCantAccess.setText(R.string.init_oob_cant_access_number);

				// The padding view is hidden when only one number is shown.
				View layoutPadding = findViewFromAny(R.id.layout_padding);
				if (layoutPadding != null) {
					layoutPadding.setVisibility(View.INVISIBLE);
				}
			}
			
			btnCantAccess.setOnClickListener(this);
			populateNumberRows();
		} else {
			// With no numbers the button is hidden and listeners are told there are no
			// destinations; dispatchEvent holds that event if the fragment is paused.
			btnCantAccess.setVisibility(View.INVISIBLE);
			dispatchEvent(new OOBNoDestinationsEvent());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset here; a restore in onActivityCreated, which runs later, can overwrite them.
		selectedDestinationKey = null;
		userNotFound = false;

		LayoutInflater factory = inflateWithFactory(inflater);
		fragmentView = factory.inflate(R.layout.initoob_text_me_call_me_layout, null);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (savedInstanceState != null) {
        	selectedDestinationKey = savedInstanceState.getString(SELECTED_DESTINATION_KEY);
        	userNotFound = savedInstanceState.getBoolean(USER_NOT_FOUND_KEY);
        	requestType = savedInstanceState.getInt(CURRENT_REQ_ID_KEY, -1);

        	// A pending event already in the static field is kept in preference to the saved copy.
        	if (unsentEvent == null) {
        		unsentEvent = savedInstanceState.getSerializable(UNSET_EVENT_KEY);
        	}
        } else {
    		// A fresh start discards any event left over from an earlier instance.
    		unsentEvent = null;
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the contact's IDType is saved; setDestinationInfoObj uses it to find the contact
		// again.
		if (selectedContact != null) {
			outState.putString(SELECTED_DESTINATION_KEY, selectedContact.getIDType());
		}
		
		outState.putInt(CURRENT_REQ_ID_KEY, requestType);
		outState.putBoolean(USER_NOT_FOUND_KEY, userNotFound);
		outState.putSerializable(UNSET_EVENT_KEY, unsentEvent);
	}
	
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.btn_cant_access) {
			Utils.getSharedCache().post(new CannotAccessNumbersEvent());
		}
		else if (id == R.id.btn_txtme) {
			// The tag was set to this channel's ContactInfo in populateNumberRows; disabled
			// buttons got no listener, so they never reach here.
			selectedContact = (ContactInfo) view.getTag();
			initiateOob();
		}
		else  if (id == R.id.btn_callme) {
			selectedContact = (ContactInfo) view.getTag();
			initiateOob();
		}
		
		super.onClick(view);
	}

	@Override
	public void handleErrorMessage(Message msg) {
		Utils.logDebug("OOB Initiate Service Error", msg.toString());
		
		final int requestId = requestType;
		// Only for request 1047 does an HTTP 404, looked up through msg.arg2, mark the user as not
		// found.
		if (  requestId == 1047) {
			AppSession session = AppSession.getInstance();
			ErrorDataContainer error = session.getError(msg.arg2);
			if (error != null) {
				if (HttpURLConnection.HTTP_NOT_FOUND == error.getHttpStatusCode()) {
					Utils.logDebug("OOB Initiate Service Error", error.getStatusMessage() + " " + error.getHttpStatusCode());
					userNotFound = true;
				}
			}
		}
		
		super.handleErrorMessage(msg);
	}
	
	@Override
	public boolean canShowErrorDialog() {
		final int requestId = requestType;
		// For both known requests no dialog is shown: the failure becomes an event, and
		// requestType is reset so a later error is not matched to this request. Request 1047 sends
		// OOBNoDestinationsEvent instead of OOBRequestErrorEvent when userNotFound was set.
		if (requestId == 1047) {
			Utils.logDebug("SSW", "Error on get Destinations");
			if (!userNotFound) {
				dispatchEvent(new OOBRequestErrorEvent(requestType));
			} else {
				dispatchEvent(new OOBNoDestinationsEvent());
			}

			requestType = -1;
			return false;
		} else if (requestId == 1048) {
			Utils.logDebug("SSW", "Error on Init OOB");
			dispatchEvent(new OOBRequestErrorEvent(requestType));

			requestType = -1;
			return false;
		}

		return super.canShowErrorDialog();
	}

	@Override
	public void onNotificationPending() {
		super.onNotificationPending();

		final int requestId = requestType;
		// After request 1047 the rows are built if the container is now stored; after 1048 polling
		// starts for the selected contact. Each branch clears requestType first.
		if (requestId == 1047) {
			requestType = -1;
			OOBDestinationDataContainer container = getDestinationContainer();
			if (container != null) {
				updateCantAccessButton();
			}
		} else if (requestId == 1048) {
			requestType = -1;
			if (selectedContact != null) {
				dispatchEvent(new OOBStartPollingEvent(selectedContact));
			}
		}
	}

	public boolean resumed;
	/**
	 * Static, so one pending event is shared by all instances of this fragment and outlives any
	 * single one.
	 */
	public static Serializable unsentEvent;

	@Override
	public void onResume() {
		// Registering and setting resumed before dispatching lets the pending event be posted now
		// rather than held again.
		Utils.getSharedCache().register(this);
		resumed = true;
		
		dispatchEvent(unsentEvent);
		
		super.onResume();
	}

	@Override
	public void onPause() {
		// From here on dispatchEvent holds events instead of posting them.
		Utils.getSharedCache().unregister(this);
		
		resumed = false;
		super.onPause();
	}
}
