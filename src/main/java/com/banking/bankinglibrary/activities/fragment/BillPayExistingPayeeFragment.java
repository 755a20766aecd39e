/*
 * Shows the signed-in user's existing bill pay payees as a sorted list, with loading, empty and
 * add-payee-shutoff states, and keeps that list in step with deletions and changes reported by the
 * host activity. onCreateView restores saved flags, and onActivityCreated looks up the child
 * views. onStart calls loadPayees, which reads the payee list from the session's
 * PayeeDataContainer and builds a new adapter. Merchant search events on the shared bus hide or
 * reveal the whole fragment while it is registered between onStart and onStop. Deletions either
 * remove the row at once or first shrink it with DeletePayeeAnimator, and both paths then rely on
 * removePayee and refreshPayeeList sharing the payees list.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.theme.BrandingColors;
import app.data.AppSession;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.adapters.PayeeListAdapter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import events.MerchantSearchResponseEvent;

import com.squareup.otto.Subscribe;

import events.MerchantSearchRequestEvent;
import events.MerchantSearchClearEvent;

import listeners.PayeeListenerRegistry;

public class BillPayExistingPayeeFragment extends BaseBankingFragment implements AdapterView.OnItemClickListener,
    BillPayActivity.PayeeDeletedListener, BillPayActivity.PayeeChangeListener
{
    private static final String TAG = "BillPayExistingPayeeFragment";
    /**
     * Static, so every instance shares it. Set true when no container exists on first creation or
     * after error 1008, and false after a 2002/1008 response; loadPayees shows the empty view for
     * a missing container only while this is true.
     */
    public static boolean payeeDataMissing = false;
    /**
     * Bundle keys for the visibility, loading flag and scroll position written in
     * onSaveInstanceState.
     */
    private static final String BP_SHOW_PAYEE_LIST = "BP_SHOW_PAYEE_LIST";
    private static final String PAYEES_LOADING = "PAYEES_LOADING";
    private static final String TOP_LIST_POSITION = "TOP_LIST_POSITION";
    public ListView payeeList;

    public List<Payee> payees;
    public PayeeListAdapter adapter;
    public View addPayeeLayout;
    public View noPayeesView;
    public View loadingView;
    public boolean payeesLoading = false;
    /**
     * First visible row, captured in onPause and reapplied by refreshPayeeList after resume.
     */
    public int topListPosition;

    public BillPayExistingPayeeFragment()
    {
    }

    /**
     * Uses the same string for text and content description, so screen readers announce exactly
     * what is shown.
     */
    public static void setDescribedText(TextView view, int stringId)
    {
        String text = Utils.getStringOrNull(stringId);
        view.setText(text);
        view.setContentDescription(text);
    }

    @Override
    public Dialog createDialogFor(int id)
    {
        return null;
    }

    @Override
    public boolean requiresConfig()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
        fragmentView = layoutInflater.inflate(R.layout.bill_pay_existing_payees_layout, container, false);

        // In the shutoff state saved state is not read, so payeesLoading and topListPosition keep
        // their field values and the fragment view stays visible after recreation.
        if (Utils.isAddPayeeShutOff()) {
            // For shutoff state, view visibility is controlled by the loadPayees() method
        } else {
            payeesLoading = false;
            topListPosition = 0;

            boolean fragmentVisible = true;
            if (savedInstanceState != null) {
                // Defaults to true, so a bundle without the key leaves the fragment shown.
                fragmentVisible = savedInstanceState.getBoolean(BP_SHOW_PAYEE_LIST, true);
                payeesLoading = savedInstanceState.getBoolean(PAYEES_LOADING, false);
                topListPosition = savedInstanceState.getInt(TOP_LIST_POSITION, 0);
            }
            // Restores the hidden state left by an active merchant search before recreation.
            if (!fragmentVisible) {
                fragmentView.setVisibility(View.GONE);
            }
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Registration here is undone in onDestroy; hosts that are not a PayeeListenerRegistry
        // never deliver onPayeesChanged.
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry)getActivity()).addPayeeListener(this);
        }

        // Only a fresh start re-evaluates the flag; on recreation the static value from before is
        // kept.
        if (savedInstanceState == null) {
            PayeeDataContainer payeeDataContainer = (PayeeDataContainer) AppSession.getInstance().getDataContainer(
                    PayeeDataContainer.class.getName());
            payeeDataMissing = payeeDataContainer == null;
        }

        // The view fields are assigned here, and loadPayees in onStart dereferences them, so this
        // lookup must run first.
        TextView headerText = (TextView) findViewFromAny(R.id.existing_payees_list_header_text);
        headerText.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        headerText.setTypeface(FontAttributeHelper.getTypefaceByIndex(this.context, 11));

        addPayeeLayout = findViewFromAny(R.id.bill_pay_add_payee_layout);

        payeeList = (ListView) findViewFromAny(R.id.existing_payee_list);
        payeeList.setNestedScrollingEnabled(true);
        loadingView = findViewFromAny(R.id.existing_payees_loading);
        noPayeesView = findViewFromAny(R.id.bill_pay_no_existing_payees);

        applyCenteringPadding();
    }

    public final void applyCenteringPadding()
    {
        // add padding to top so message is roughly centered on screen
        fragmentView.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself on its first callback, so the padding is computed
                // once, after the first layout pass has measured the fragment.
                fragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int screenHeight = getScreenHeight();
                int fragmentHeight = fragmentView.getMeasuredHeight();
                int totalPad = screenHeight - fragmentHeight;
                if (totalPad < 0)
                    totalPad = 0;
                // Example: screen 1920 and fragment 1200 give totalPad 720, then 960 - 720 = 240
                // px of top padding; a fragment taller than the screen clamps totalPad to 0 and
                // gets 960.
                totalPad = (screenHeight >> 1) - totalPad;
                noPayeesView.setPadding(0, totalPad, 0, 0);
            }
        });
    }

    public final int getScreenHeight()
    {
        Point point = new Point();
        // Height in pixels of the default display as reported by the activity's window manager.
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }

    @Override
    public void handleErrorMessage(Message error)
    {
        // For error code 1008 the loading state ends and the data is marked missing, so the rerun
        // of loadPayees shows the no-payees view; other errors go to the base class.
        if (error.arg2 == 1008) {
            AppSession.getInstance().getError(error.arg2);
            payeesLoading = false;
            payeeDataMissing = true;
            loadingView.setVisibility(View.GONE);
            loadPayees();
        } else {
            super.handleErrorMessage(error);
        }
    }

    @Override
    public void handleNetworkMessage(Message response)
    {
        // A 2002 response with arg2 1008 reloads from the now-filled container; other arg2 values
        // under 2002 are ignored, and any other arg1 goes to the base class.
        if (response.arg1 == 2002) {
            if (response.arg2 == 1008) {
                payeesLoading = false;
                payeeDataMissing = false;
                loadingView.setVisibility(View.GONE);
                loadPayees();
            }
        } else {
            super.handleNetworkMessage(response);
        }
    }

    @Subscribe
    public void merchantSearchClear(MerchantSearchClearEvent event)
    {
        // Clearing a merchant search brings the payee list back.
        fragmentView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void merchantSearchRequest(MerchantSearchRequestEvent event)
    {
        // The list is hidden while a merchant search is running.
        fragmentView.setVisibility(View.GONE);
    }

    @Subscribe
    public void merchantSearchResponse(MerchantSearchResponseEvent event)
    {
        switch (event.getEventType()) {
            // Search results and parser or crosstalk errors keep the list hidden; add-payee
            // results and timeouts show it again, and other event types change nothing.
            case MERCHANT_SEARCH_SERVER:
            case PARSER_ERROR_EVENT:
            case CROSSTALK_ERROR_EVENT:
                fragmentView.setVisibility(View.GONE);
                break;
            case ADD_PAYEE_ERROR_EVENT:
            case ADD_PAYEE_SUCCESS_EVENT:
            case TIMEOUT_ERROR_EVENT:
                fragmentView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart()
    {
        // The list is built before bus registration, and the registration is balanced by the
        // unregister in onStop.
        loadPayees();
        super.onStart();
        Utils.getSharedCache().register(this);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host that is not BillPayActivity throws ClassCastException, which is only logged, so
        // no delete callbacks arrive.
        try {
            ((BillPayActivity)getActivity()).setPayeeDeletedListener(this);
        } catch (ClassCastException cce) {
            Utils.logDebug(TAG, "BillPayExistingPayeeFragment should register for DeleteBillPayPayeeListener");
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Utils.getSharedCache().unregister(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Mirrors onAttach; the listener is cleared only on a BillPayActivity host.
        try {
            ((BillPayActivity) getActivity()).clearPayeeDeletedListener();
        } catch (ClassCastException cce) {
            Utils.logDebug(TAG, "BillPayExistingPayeeFragment should unregister for DeleteBillPayPayeeListener");
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof PayeeListenerRegistry) {
            ((PayeeListenerRegistry)getActivity()).removePayeeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // A null list, meaning the views were never looked up, resets the position to 0.
        topListPosition = payeeList != null ? payeeList.getFirstVisiblePosition() : 0;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes on each resume to pick up list changes and restore the scroll position saved
        // in onPause.
        refreshPayeeList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves whether a merchant search had hidden the fragment, so onCreateView can hide it
        // again.
        outState.putBoolean(BP_SHOW_PAYEE_LIST, (fragmentView.getVisibility() == View.VISIBLE));
        outState.putBoolean(PAYEES_LOADING, payeesLoading);
        outState.putInt(TOP_LIST_POSITION, topListPosition);
    }

    public final void loadPayees()
    {
        // While a load is pending, only the spinner shows; otherwise the list shows, even if it
        // turns out empty.
        if (payeesLoading) {
            loadingView.setVisibility(View.VISIBLE);
            payeeList.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            payeeList.setVisibility(View.VISIBLE);
        }

        // add an empty footer view once in portrait orientation
        if (payeeList.getFooterViewsCount() == 0 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View footerView = new View(getActivity());
            footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 90));
            payeeList.addFooterView(footerView);
        }

        requestDialog(0);
        PayeeDataContainer payeeDataContainer = (PayeeDataContainer) AppSession.getInstance().getDataContainer(
                PayeeDataContainer.class.getName());
        // With no container and payeeDataMissing false, the views keep whatever loading state was
        // set above.
        if (payeeDataContainer != null)
        {
            payees = payeeDataContainer.getPayeeList();
            if (payees != null && !payees.isEmpty())
            {
                addPayeeLayout.setVisibility(View.VISIBLE);
                noPayeesView.setVisibility(View.GONE);

                // Sorts the returned list in place; the click positions in onItemClick index this
                // sorted order.
                Collections.sort(payees);
                // A new adapter on each load; refreshPayeeList only notifies whichever adapter is
                // current.
                adapter = new PayeeListAdapter(getActivity(), 0, payees);
                payeeList.setAdapter(adapter);
                payeeList.setOnItemClickListener(this);
            }
            else
            {
                addPayeeLayout.setVisibility(View.GONE);
                noPayeesView.setVisibility(View.VISIBLE);

                // In the shutoff state the generic empty view is swapped for the shutoff view,
                // whose two lines are filled with accessible text.
                if (Utils.isAddPayeeShutOff()) {
                    noPayeesView.setVisibility(View.GONE);
                    View shutOffView = findViewFromAny(R.id.bill_pay_add_payee_disabled);
                    setDescribedText((TextView) shutOffView.findViewById(R.id.no_data_line_1), R.string.bp_no_payee_line_1);
                    setDescribedText((TextView) shutOffView.findViewById(R.id.no_data_line_2), R.string.bp_no_payee_line_2);
                    shutOffView.setVisibility(View.VISIBLE);
                }

            }
        } else if (payeeDataMissing) {
            addPayeeLayout.setVisibility(View.GONE);
            noPayeesView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPayeesChanged() {
        // A payee change forces the fragment visible even if a merchant search had hidden it.
        if (fragmentView.getVisibility() != View.VISIBLE) {
            fragmentView.setVisibility(View.VISIBLE);
        }

        // Once an adapter exists, a refresh is enough; otherwise a full load builds one.
        if (adapter != null) {
            refreshPayeeList();
        } else {
            loadPayees();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // handle the click with an Options activity
        if (position < payees.size()) {
            Payee payee = payees.get(position);
            Intent intent = new Intent(getAppContext(), BillPayPayeeOptionsActivity.class);
            intent.putExtra("selected_payee", payee);
            // Started from the host activity with request code 104, so the result goes to the
            // activity, not this fragment.
            requireActivity().startActivityForResult(intent, 104);
        }
    }

    @Override
    public void onPayeeDeleted(String payeeId)
    {
        Utils.logDebug(TAG, "Payee deleted, so existing payee list should remove the deleted payee from the list.");

        // spawn view to play delete animation
        View lastPay = adapter.getLastPaymentView();
        // With no row view to animate, the payee is removed at once; if no payee matches the id,
        // the empty state is shown instead.
        if (lastPay == null) {
            if (removePayee(payeeId)) {
                refreshPayeeList();
            } else {
                addPayeeLayout.setVisibility(View.GONE);
                noPayeesView.setVisibility(View.VISIBLE);
            }
        } else {
            if (adapter != null) {
                // Marks the row as the adapter's expanded view before it is collapsed by the
                // animator.
                adapter.setExpandedView(lastPay);
            }
            DeletePayeeAnimator dpa = new DeletePayeeAnimator(lastPay, payeeId);
            dpa.startRemoveAnimation();
        }
    }

    /**
     * Matches ids case-insensitively and removes only the first match from the list backing the
     * adapter, then announces it with the name and masked account number; returns false for a null
     * or empty list or when nothing matches.
     */
    public final boolean removePayee(String payeeId)
    {
        if (payees != null && payees.size() > 0) {
            Iterator<Payee> itr = payees.iterator();
            while (itr.hasNext()) {
                Payee payee = itr.next();
                if (payee.getPayeeId().equalsIgnoreCase(payeeId)) {
                    itr.remove();
                    String deleteText = Utils.getFormattedString(R.string.bill_pay_payee_deleted,
                            payee.getPayeeName() + " " + Utils.maskAccountNumber(payee.getPayeeAccNumber()));
                    Snackbar snackbar = Snackbar.make(fragmentView, deleteText, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing until payees, the ListView and an adapter all exist.
     */
    public final void refreshPayeeList()
    {
        // restore the previously visible list position
        if (payees != null && payeeList != null)
        {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                addPayeeLayout.setVisibility(payees.isEmpty() ? View.GONE : View.VISIBLE);
                noPayeesView.setVisibility(payees.isEmpty() ? View.VISIBLE : View.GONE);

                // Example: with 10 payees and topListPosition 3, row 3 is scrolled to the top; a
                // position of 0 or one past the shortened list leaves the scroll as is.
                if (payees.size() > topListPosition) {
                    if (topListPosition > 0) {
                        payeeList.setSelectionFromTop(topListPosition, 0);
                    }
                }
            }
        }
    }

    /**
     * Shrinks one list row to nothing and removes its payee only after the animation, so the row
     * does not vanish abruptly.
     */
    public class DeletePayeeAnimator
    {
        public String payeeId;
        public final View itemView;
        public final ViewGroup.LayoutParams layoutParams;
        public final long duration = 1000;

        public DeletePayeeAnimator(View view, String payeeId)
        {
            itemView = view;
            layoutParams = view.getLayoutParams();
            this.payeeId = payeeId;
        }

        public void startRemoveAnimation()
        {
            // Animates the row height from its current pixel height down to 1 over 1000 ms.
            ValueAnimator animator = ValueAnimator.ofInt(itemView.getHeight(), 1).setDuration(duration);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    // After the shrink, the payee is removed, then the expanded row is collapsed
                    // before the list is refreshed.
                    if (removePayee(payeeId)) {
                        adapter.collapseExpandedView();
                        refreshPayeeList();
                    } else {
                        addPayeeLayout.setVisibility(View.GONE);
                        noPayeesView.setVisibility(View.VISIBLE);
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the animated height into the row's own layout params and
                    // reapplies them to trigger a relayout.
                    layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                    itemView.setLayoutParams(layoutParams);
                }
            });

            animator.start();
        }
    }

}
