/*
 * Lets the user type a biller name, waits for a pause in typing, then sends a merchant search
 * through a shared static MerchantSearchFacade and also posts events on the shared Otto bus. Each
 * keystroke goes from the TextWatcher to PayeeSearchHandler, which bumps a version counter and
 * queues a delayed message; only the message matching the latest version is acted on. Search
 * results come back as ResponseEvent on the bus: server results fill the ListView with biller
 * names and error events are only logged. Tapping a row opens the add-payee screen with that
 * biller, while the add-payee button posts MerchantAddNewEvent, which this fragment handles by
 * opening the same screen with the typed text. The typed, requested and received terms and the
 * banner state go into the instance Bundle and come back in onActivityCreated and onResume; bus
 * registration lasts from onStart to onStop.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAddPayeeActivity;
import com.banking.bankinglibrary.adapters.CommonPayeeAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeEndpoint;

import app.ui.inflater.FontAttributeHelper;
import payee.MerchantSearchFacade;
import events.CrossTalkErrorEvent;
import events.ErrorEvent;
import events.MerchantSearchResponseEvent;
import events.IdleEvent;
import events.ParserErrorEvent;
import events.ResponseEvent;
import events.TimeoutErrorEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import p2p.contacts.ImageUtils;
import events.MerchantAddNewEvent;
import events.MerchantSearchClearEvent;
import events.MerchantSearchRequestEvent;

import listeners.PayeeListenerRegistry;

import app.data.AppSession;
import tracking.AnalyticsTracker;

/**
 * This fragment gets inflated when the user wishes to Bill Pay to choose a payee
 */
public class BillPaySearchPayeeFragment extends BaseFragment implements BillPayActivity.PayeeChangeListener {

    private static final String TAG = "BillPaySearchPayeeFragment";
    /**
     * Bundle keys for the three search strings; saveState writes them and restoreState reads them
     * back.
     */
    private static final String BP_SEARCH_STR = "bp_search_string";
    private static final String BP_REQ_SEARCH = "bp_requested_search";
    private static final String BP_RCV_SEARCH = "bp_received_search";
    /**
     * handleMessage searches only when the trimmed text has at least this many characters, so "a"
     * sends nothing while "ab" sends; a single character neither searches nor clears the list.
     */
    private static final int MIN_SEARCH_STR_LEN = 2;
    /**
     * Bundle keys for the banner's unfurled flag and its text, written in onSaveInstanceState and
     * read in onCreateView and onActivityCreated.
     */
    private static final String BANNER_STATE = "BANNER_UNFURLED";
    private static final String BANNER_TEXT = "BANNER_TEXT";

    /**
     * Static, so it is shared by every instance of this fragment and outlives recreation;
     * onCreateView builds it only when null, so it keeps the activity that was current when it was
     * first built.
     */
    public static MerchantSearchFacade searchRequester;

    /**
     * Created once per fragment instance in onCreateView and kept across later view recreations of
     * the same instance.
     */
    public PayeeSearchHandler searchHandler;
    public View rootView;

    // Add payee banner management
    public boolean bannerUnfurled;
    public View addBannerLayout;
    public TextView addBannerText;

    // The billers the last search found, listed by name
    public List<MerchantTag> merchants = new ArrayList<>();
    /**
     * Bound in onActivityCreated; its rows are built from merchants in the same order, so a row
     * position indexes merchants directly.
     */
    public ListView merchantList;

    /**
     * Maintains the state of the search string and sends the delayed search requests.
     */
    public static class PayeeSearchHandler extends Handler {

        /**
         * Weak, so a delayed message still in the queue does not keep the fragment alive; every
         * use checks for null because the fragment may be gone when the message runs.
         */
        public WeakReference<BillPaySearchPayeeFragment> fragmentRef;
        /**
         * searchText is the latest trimmed input, requestedSearch the term sent and not yet
         * answered, receivedSearch the term of the last answered search, and searchVersion counts
         * text changes to spot outdated messages.
         */
        public String searchText;
        public String requestedSearch;
        public String receivedSearch;
        public int searchVersion;

        public PayeeSearchHandler () {
            searchText = "";
            requestedSearch = null;
            receivedSearch = null;
            searchVersion = 0;
        }

        // The search text life cycle methods
        public void restoreState (Bundle savedSearch) {
            // A null Bundle leaves every field untouched, while a missing key resets that field to
            // null, or to an empty string for the search text.
            if (savedSearch != null) {
                if (savedSearch.containsKey(BP_REQ_SEARCH)) {
                    requestedSearch = savedSearch.getString(BP_REQ_SEARCH);
                } else {
                    requestedSearch = null;
                }
                if (savedSearch.containsKey(BP_RCV_SEARCH)) {
                    receivedSearch = savedSearch.getString(BP_RCV_SEARCH);
                } else {
                    receivedSearch = null;
                }
                if (savedSearch.containsKey(BP_SEARCH_STR)) {
                    setSearchText(savedSearch.getString(BP_SEARCH_STR));
                } else {
                    clearSearchText();
                }
            }
        }

        public void saveState (Bundle saveInstanceState) {
            // Null terms are written as well, so restoreState finds the keys and restores null
            // rather than keeping older values.
            saveInstanceState.putString(BP_SEARCH_STR, searchText);
            saveInstanceState.putString(BP_REQ_SEARCH, requestedSearch);
            saveInstanceState.putString(BP_RCV_SEARCH, receivedSearch);
        }

        public String getSearchText () {
            return searchText;
        }

        public void setSearchText (String inSearchText) {
            searchText = inSearchText;
        }

        public void clearSearchText () {
            searchText = "";
        }

        // Received search tracking methods
        public String getReceivedSearch () {
            return receivedSearch;
        }

        public void setReceivedSearch (String newReceivedSearch) {
            receivedSearch = newReceivedSearch;
            // When the answer is for the pending term, the request is treated as done;
            // handleMessage still skips that term because it now equals receivedSearch.
            if (ImageUtils.areEqual(receivedSearch, requestedSearch)) {
                requestedSearch = null;
            }
        }

        /**
         * After this, typing the same term again causes a new search, since handleMessage skips
         * only terms equal to requestedSearch or receivedSearch.
         */
        public void clearReceivedSearch () {
            receivedSearch = null;
        }

        // Search processing methods
        public int getSearchVersion () {
            return searchVersion;
        }

        public void attachFragment (BillPaySearchPayeeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            // Restarts the version count for the newly attached fragment.
            searchVersion = 0;
        }

        /**
         * Each change increments the version, so every message queued before this change carries a
         * smaller number and handleMessage drops it.
         */
        public void onSearchTextChanged (String newSearchStr) {
            // Called from the text watcher on the UI thread; the delayed message only carries the version
            searchVersion += 1;
            searchText = newSearchStr;
            BillPaySearchPayeeFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (!searchText.isEmpty()) {
                    // The add-payee button is enabled whenever there is any text, even one
                    // character that is too short to search.
                    fragment.setAddPayeeButtonEnabled(true);
                } else {
                    fragment.setAddPayeeButtonEnabled(false);
                }
            }
        }

        /**
         * Example: typing "ac" sets version 5 and queues message 5 for one second later; typing
         * "acm" within that second sets version 6 and queues message 6. Message 5 then finds 5 !=
         * 6 and is dropped, and message 6 searches for "acm", so only the last change before a
         * one-second pause leads to a search.
         */
        @Override
        public void handleMessage(Message msg) {
            // Ignore out of date messages
            if (msg.what == searchVersion) {
                // find the current fragment
                BillPaySearchPayeeFragment fragment = fragmentRef.get();
                if (null != fragment) {
                    // Send a message with the search string if it is different from the previous one sent
                    if (MIN_SEARCH_STR_LEN <= searchText.length()) {
                        // Skips a term already pending or already answered, so repeated pauses on
                        // the same text do not send it again.
                        if ((!ImageUtils.areEqual(searchText, requestedSearch)) &&
                             (!ImageUtils.areEqual(searchText, receivedSearch))) {
                            // Calls the facade directly, then posts a request event carrying the
                            // term; requestedSearch is set even if the send fails inside
                            // sendMerchantSearch, because that method logs and swallows the error.
                            BillPaySearchPayeeFragment.requestMerchantSearch(searchText);
                            MerchantSearchRequestEvent requestEvent = new MerchantSearchRequestEvent();
                            requestEvent.setSearchTerm(searchText);
                            requestedSearch = searchText;
                            Utils.getSharedCache().post(requestEvent);
                        }
                    } else if (searchText.isEmpty ()) {
                        // Empty text posts the clear event, which merchantSearchClear turns into
                        // hiding the result list.
                        Utils.getSharedCache().post(new MerchantSearchClearEvent());
                    }
                }
            }
        }
    }

    public TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing until onCreateView has created the handler.
            if (null != searchHandler) {
                // Trimmed before use, so "  ab  " counts as two characters and is searched as
                // "ab".
                String searchStr = s.toString().trim();
                searchHandler.onSearchTextChanged(searchStr);
                final int SEARCH_DELAY = 1000;
                // The message's what field carries the version just set by onSearchTextChanged,
                // which handleMessage compares with the current version after the 1000 ms delay.
                Message updateMessage = searchHandler.obtainMessage(searchHandler.getSearchVersion());
                searchHandler.sendMessageDelayed(updateMessage, SEARCH_DELAY);
            }
        }

    };

    public View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        // Tolerance in pixels added around the clear icon's hit area in every direction.
        public int touchSlop = 10;

        // getCompoundDrawablesRelative returns start, top, end and bottom, so index 2 is the
        // end-side drawable; the result is null when no such icon is set, and then onTouch does
        // nothing.
        public final Drawable getClearDrawable(TextView v) {
            final int DRAWABLE_CLEAR_IDX = 2;
            final Drawable clearDrawable;
            Drawable[] allDrawables = v.getCompoundDrawablesRelative();
            if (allDrawables.length >= 3) {
                clearDrawable = allDrawables[DRAWABLE_CLEAR_IDX];
            } else {
                clearDrawable = null;
            }
            return clearDrawable;

        }

        // Emptying the text fires the text watcher, which then posts the clear event after the
        // delay; receivedSearch is reset so the same term can be searched again, and returning
        // false lets the editor handle the touch as usual.
        public final boolean clearText(TextView v) {
            if (null != v) {
                String emptyStr = "";
                setTextAndDescription(v, emptyStr);
                if (null != searchHandler) {
                    searchHandler.clearReceivedSearch();
                }
                v.requestFocus();
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && (v instanceof TextView)) {
                TextView textView = (TextView) v;
                Drawable clearDrawable = getClearDrawable(textView);
                if (null != clearDrawable) {
                    final int left = (int)event.getX();
                    final int top = (int)event.getY();
                    final Rect bounds = clearDrawable.getBounds();
                    final int right = textView.getWidth();
                    // The touch counts as a tap on the icon only when x lies between width minus
                    // icon width minus slop and width minus right padding plus slop, and y lies
                    // within the padded height plus or minus slop. Example: width 600, icon 48,
                    // right padding 20, slop 10 gives x from 542 to 590.
                    if ((left < (right - bounds.width() - touchSlop))
                            || (left > (right - textView.getPaddingRight() + touchSlop))
                            || (top < (textView.getPaddingTop() - touchSlop))
                            || (top > (textView.getHeight() - textView.getPaddingBottom() + touchSlop))) {
                        // Not on the compound drawable
                        // Log analytics event for click on payee search
                        AnalyticsTracker.trackState(IfsAppState.BP_SEARCH_PAGE);
                    } else {
                        return clearText(textView);
                    }
                }
            }
            // Touches are never consumed, so the editor still gets focus and cursor handling.
            return false;
        }
    };

    public View.OnClickListener addPayeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Skipped whenever Utils.isClickBlocked returns true; the posted event is handled by
            // merchantAddNew on this fragment while it is registered on the bus.
            if (!Utils.isClickBlocked()) {
                // Send an event so we know that the add new payee button was pressed
                Utils.getSharedCache().post(new MerchantAddNewEvent());
            }
        }
    };

    public AdapterView.OnItemClickListener merchantClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Utils.isClickBlocked()) {
                // The add payee screen takes a biller from the directory by its name, global flag and id
                MerchantTag merchant = merchants.get(position);
                Intent payeeIntent = new Intent(Utils.getAppContext(), BillPayAddPayeeActivity.class);
                payeeIntent.putExtra("add_merchant_name_key", merchant.getName());
                payeeIntent.putExtra("add_merchant_globe_key", merchant.isGlobal());
                // The biller id is passed as two extras, its domain id and its value.
                payeeIntent.putExtra("add_merchant_id_domain_key", merchant.getId().getDomainId());
                payeeIntent.putExtra("add_merchant_id_value_key", merchant.getId().getValue());
                startActivity(payeeIntent);
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean retVal = false;
            // Only the Done action is consumed: it hides the keyboard and drops focus, while any
            // other action returns false and gets default handling.
            if(EditorInfo.IME_ACTION_DONE == actionId) {
                hideKeyboard();
                v.clearFocus();
                retVal = true;
            }
            return retVal;
        }
    };

    public final void hideKeyboard() {
        InputMethodManager imm = null;
        // Hides the keyboard only when the configuration reports it as shown, using the service
        // and window found through BaseFragment's helpers.
        if (Configuration.KEYBOARDHIDDEN_NO == getResources().getConfiguration().keyboardHidden) {
            imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getHostWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public final void setAddPayeeButtonEnabled(boolean buttonEnable) {
        // Needs rootView, so it works only after onCreateView; the click listener is set again on
        // every call.
        View addPayeeButton = rootView.findViewById(R.id.add_payee_button);
        addPayeeButton.setEnabled(buttonEnable);
        addPayeeButton.setOnClickListener(addPayeeClickListener);
    }

    @Override
    public void onPayeesChanged() {
        // Remove any text that may have been entered in the search box
        EditText searchEditor = (EditText) rootView.findViewById(R.id.find_payee_search_editor);
        setTextAndDescription(searchEditor, "");
        searchHandler.clearReceivedSearch();
        Utils.getSharedCache().post(new MerchantSearchClearEvent());

    }

    public static void requestMerchantSearch(final String merchantName) {
        sendMerchantSearch(merchantName);
    }

    /**
     * The 'sendMerchantSearch' is used to call the payees search API
     * merchantName Name of payee to be searched
     */
    public static void sendMerchantSearch (final String merchantName) {
        // Any Throwable, such as a null searchRequester or a missing URL resource, is logged with
        // its message and swallowed, so callers never see a failure.
        try {
            String merchantInqUrl = Utils.getStringOrNull(R.string.merchant_search_url);
            // Headers are built from the relative search URL, while the endpoint uses the full URL
            // from RequestHeaders.getFullUrl.
            Map<String, String> headers = RequestHeaders.getPaymentHeaders(merchantInqUrl, RequestHeaders.mapCode(1));
            String apiUrl = RequestHeaders.getFullUrl(merchantInqUrl);
            // The search is sent as a POST with immediate priority.
            PayeeEndpoint endPoint = new PayeeEndpoint(apiUrl, Request.Method.POST, Request.Priority.IMMEDIATE);
            searchRequester.requestSearch(merchantName, headers, endPoint);
        } catch (Throwable t) {
            Utils.logDebug("BillPaySearchPayeeFragment", t.getMessage());
        }
    }

    /**
     * A subscriber registering on the bus gets the last result at once, or an IdleEvent while
     * no requester exists.
     */
    @Produce
    public ResponseEvent getLastEvent() {
        // Hands out whatever result the facade is holding, so a subscriber registering later still
        // receives the last search outcome.
        if (null != searchRequester) {
            return searchRequester.getResult();
        }
        return new IdleEvent();
    }

    /**
     * Handles the add-payee button's event: the trimmed typed text is passed on as the new payee's
     * name, and nothing starts when the text is empty.
     */
    @Subscribe
    public void merchantAddNew(MerchantAddNewEvent event) {
        // Need to pass add payee name to add new payee screen
        String searchAddName = searchHandler.getSearchText();
        if (!TextUtils.isEmpty(searchAddName)) {
            Intent payeeIntent = new Intent(Utils.getAppContext(), BillPayAddPayeeActivity.class);
            payeeIntent.putExtra("add_payee_add_name", searchAddName);
            startActivity(payeeIntent);
        }
    }
    /**
     * Receives every ResponseEvent, including the one the producer supplies when this fragment
     * registers; the facade is reset before any event type is handled.
     */
    @Subscribe
    public void merchantSearchResponse(ResponseEvent event) {
        Utils.logDebug(TAG, "Response Received: " + event.getClass().getName());
        if (null != searchRequester) {
            searchRequester.reset();
        }
        switch (event.getEventType()) {
            case MERCHANT_SEARCH_SERVER:
                String responseSearch = ((MerchantSearchResponseEvent) event).getSearchTerm();
                // Passing the answered term clears requestedSearch when it matches the pending
                // request.
                searchHandler.setReceivedSearch(responseSearch);
                // Replaces the list first so row clicks index the new billers and not the previous
                // ones.
                merchants = ((MerchantSearchResponseEvent) event).getMerchants();
                List<CharSequence> names = new ArrayList<>();
                for (MerchantTag merchant : merchants) {
                    names.add(merchant.getName());
                }
                merchantList.setAdapter(new CommonPayeeAdapter(getActivity(), R.layout.billpay_common_payee_row, names));
                merchantList.setVisibility(View.VISIBLE);
                break;
            case PARSER_ERROR_EVENT:
                ErrorEvent parserError = (ParserErrorEvent)event;
                // Only errors tagged as merchant search responses are logged; other error types,
                // and a null throwable or message, leave at most an empty message.
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == parserError.getErrorType()) {
                    Throwable tr = parserError.getThrowable();
                    String errorMsg = (tr != null) ? tr.getMessage() : "";
                    if (null == errorMsg) {
                        errorMsg = "";
                    }
                    Utils.logDebug(TAG, "ParserErrorEvent " + errorMsg);
                }
                break;
            case CROSSTALK_ERROR_EVENT:
                ErrorEvent crossTalkError = (CrossTalkErrorEvent)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == crossTalkError.getErrorType()) {
                    Throwable tr = crossTalkError.getThrowable();
                    String errorMsg = (tr != null) ? tr.getMessage() : "";
                    if (null == errorMsg) {
                        errorMsg = "";
                    }
                    Utils.logDebug(TAG, "CrossTalkErrorEvent " + errorMsg);
                }
                break;
            case TIMEOUT_ERROR_EVENT:
                ErrorEvent error = (TimeoutErrorEvent)event;
                if (ErrorType.MERCHANT_SEARCH_RESPONSE == error.getErrorType()) {
                    Throwable tr = error.getThrowable();
                    if (tr != null) {
                        Utils.logDebug(TAG, "ErrorEvent cause: " + tr.getClass().getName() + " : " + tr.getMessage());
                        // For a lost connection the underlying cause is logged too, under the tag
                        // with "=" appended.
                        if (tr instanceof NoConnectionError) {
                            Throwable subTr = tr.getCause();
                            if (null != subTr) {
                                Utils.logDebug(TAG + "=", "NoConnectionError cause: " + subTr.getClass().getName() + " : " + subTr.getMessage());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Hides the result list; the event is posted for empty search text, for a payee change, and
     * after the clear icon empties the box.
     */
    @Subscribe
    public void merchantSearchClear(MerchantSearchClearEvent event) {
        merchantList.setVisibility(View.GONE);
    }

    @Override
    public boolean requiresConfig() {
        return false;
    }

    @Override
    public Dialog createDialogFor(int dialogType) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.bill_pay_search_payees_layout, container, false);
        // Only the first view creation of this instance builds the handler, so it keeps its search
        // state across later view recreations.
        if (null == searchHandler) {
            searchHandler = new PayeeSearchHandler();
            searchHandler.attachFragment(this);
        }

        if (null == searchRequester) {
            searchRequester = new MerchantSearchFacade(getActivity(), Utils.getSharedCache());
            // Asks the facade for at most 1000 results per search.
            searchRequester.setMaxResults(1000);
        }

        // Defaults to folded; only a saved Bundle can set it, and onActivityCreated then restores
        // the banner layout.
        bannerUnfurled = false;
        if (null != savedInstanceState)
        {
            bannerUnfurled = savedInstanceState.getBoolean(BANNER_STATE, false);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration also triggers the @Produce method, so merchantSearchResponse is called
        // right away with the last result or an IdleEvent; events arrive only between onStart and
        // onStop.
        Utils.getSharedCache().register(this);
    }

    @Override
    public void onStop() {
        Utils.getSharedCache().unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Register with the holding activity so we can get told when the payees change
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry)getActivity()).addPayeeListener(this);
        }
        FragmentActivity activity = getActivity();
        Typeface editFont = FontAttributeHelper.getTypefaceByIndex(activity, 13);
        Typeface headerFont = FontAttributeHelper.getTypefaceByIndex(activity, 11);

        // The recent-payee header is shown only when the session holds a payee container with at
        // least one payee.
        PayeeDataContainer container = (PayeeDataContainer)AppSession.getInstance().getDataContainer(PayeeDataContainer.class.getName());
        View recentPayeeHeader = rootView.findViewById(R.id.common_payee_list_header);
        if ((null == container) || (container.getPayeeList().isEmpty())) {
            if (null != recentPayeeHeader) {
                recentPayeeHeader.setVisibility(View.GONE);
            }
        } else {
            if (null != recentPayeeHeader) {
                recentPayeeHeader.setVisibility(View.VISIBLE);
            }
        }
        // Set up the payee adder banner controls
        addBannerLayout = findViewFromAny(R.id.payee_add_banner_layout);
        addBannerText = (TextView) findViewFromAny(R.id.payee_add_banner_text);
        addBannerText.setTypeface(headerFont);
        // Both the saved flag and the Bundle are needed; the banner gets its height from a
        // dimension resource and its text from the saved state.
        if (bannerUnfurled && (null != savedInstanceState)) {
            // The on save instance state preserves this value when the layout changes
            // Re-position the banner with the savedInstanceState values
            int bannerHt = (int)getResources().getDimension(R.dimen.bill_pay_add_payee_banner_height);
            ViewGroup.LayoutParams layoutParams = addBannerLayout.getLayoutParams();
            layoutParams.height = bannerHt;
            addBannerLayout.setLayoutParams(layoutParams);
            addBannerText.setText(savedInstanceState.getCharSequence(BANNER_TEXT));
            addBannerLayout.setVisibility(View.VISIBLE);
        }
        // Now get the input field configured
        EditText searchEditor = (EditText)rootView.findViewById(R.id.find_payee_search_editor);
        searchEditor.setTypeface(editFont);
        // Restore the search state when saved state is present
        if (null != savedInstanceState) {
            // Only the handler's fields are restored here; the editor gets the text in onResume,
            // after the watcher below is attached.
            searchHandler.restoreState(savedInstanceState);
        }
        searchEditor.addTextChangedListener(searchTextWatcher);
        searchEditor.setOnTouchListener(clearTouchListener);
        searchEditor.setOnEditorActionListener(editorActionListener);
        merchantList = (ListView) rootView.findViewById(R.id.common_payee_list);
        merchantList.setOnItemClickListener(merchantClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Putting the saved text back fires the watcher, which queues a normal delayed search. A
        // term equal to the last received one, ignoring case, is sent directly instead, because
        // handleMessage would skip it as already answered and the results would not be refreshed.
        String searchName = searchHandler.getSearchText();
        if (!TextUtils.isEmpty(searchName)) {
            EditText searchEditor = (EditText) rootView.findViewById(R.id.find_payee_search_editor);
            setTextAndDescription(searchEditor, searchName);
            if (searchName.equalsIgnoreCase(searchHandler.getReceivedSearch())) {
                sendMerchantSearch(searchName);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState)
    {
        if (null != searchHandler) {
            // Stores the search terms with the handler; the banner text is stored only while the
            // banner is unfurled.
            searchHandler.saveState(saveInstanceState);
        }
        saveInstanceState.putBoolean(BANNER_STATE, bannerUnfurled);
        if (bannerUnfurled && (null != addBannerText))
        {
            saveInstanceState.putCharSequence(BANNER_TEXT, addBannerText.getText());
        }

        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Only the in-memory text is cleared; a copy already written to the Bundle in
        // onSaveInstanceState keeps it.
        searchHandler.clearSearchText();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry)getActivity()).removePayeeListener(this);
        }
        super.onDestroy();
    }

    /**
     * This helper method is used to set the same text value for both template and content description.
     */
    public static void setTextAndDescription(TextView textView, String textValue) {
        textView.setText(textValue);
        textView.setContentDescription(textValue);
    }
}
