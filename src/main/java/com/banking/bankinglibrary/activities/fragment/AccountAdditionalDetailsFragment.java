/*
 * Shows the fields of one Account in a vertical list. onCreate reads the account from the
 * arguments, or from saved state only when the arguments lack "ACCOUNT_KEY". onCreateView inflates
 * the layout and caches the toolbar, title, badge, logout and container views, and onViewCreated
 * styles the toolbar and then calls populateDetails. populateDetails wraps the account in an
 * AccountViewModel and appends rows, separators, an optional past-due warning and an optional host
 * promotion block to detailsRoot. The add* helpers inflate a view with detailsRoot as parent
 * without attaching it, so the caller must add it. onSaveInstanceState writes the account back
 * under the same key.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.theme.BrandingColors;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.NativeAccountAttributeKey;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;

import alerts.AccountViewModel;

import app.support.AccountHelper;

/**
 * Fragment displaying all the account details and additional attributes for a particular account
 */
public class AccountAdditionalDetailsFragment extends BaseBankingFragment {

    /**
     * Stays null when neither bundle holds "ACCOUNT_KEY"; populateDetails then adds nothing and
     * the screen shows only the toolbar.
     */
    public Account account;
    public LinearLayout detailsRoot;
    public AccountTitleView accountTitleView;
    public Toolbar toolbar;
    public TextView titleView;
    public View logoutIcon;
    public View notificationBadgeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments win, so on recreation the saved copy is used only if the fragment was built
        // without the argument.
        if (arguments != null && arguments.containsKey("ACCOUNT_KEY")) {
            account = getArguments().getParcelable("ACCOUNT_KEY");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("ACCOUNT_KEY")) {
            account = savedInstanceState.getParcelable("ACCOUNT_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflateWithFactory(inflater).inflate(R.layout.additional_account_details_layout, container, false);

        AppBarLayout appBarLayout = (AppBarLayout) findViewFromAny(R.id.account_additional_details_toolbar);
        // The toolbar, title, badge and logout views are looked up inside the app bar, not in the
        // whole layout.
        toolbar = appBarLayout.findViewById(R.id.account_details_toolbar);

        if (Utils.isAccountsEnabled()) {
            // Pushes the toolbar down by half the status bar height, e.g. a 48px status bar gives
            // 24px of top padding.
            toolbar.setPadding(0, Utils.getStatusBarHeight(getAppContext())/2, 0, 0);
        }

        toolbar.setBackgroundColor(BrandingColors.getActionBarColor());

        titleView = appBarLayout.findViewById(R.id.toolbar_title);
        notificationBadgeLayout = appBarLayout.findViewById(R.id.notification_badge_layout);
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon);

        detailsRoot = (LinearLayout) findViewFromAny(R.id.account_details_root);
        accountTitleView = (AccountTitleView) findViewFromAny(R.id.account_additional_details_title_view);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on titleView, toolbar and the other fields already being set by onCreateView.
        titleView.setText(R.string.additional_account_details_screen_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(BrandingColors.getActionBarTextColor());
        notificationBadgeLayout.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.GONE);

        toolbar.setNavigationContentDescription(R.string.action_bar_up_description);
        toolbar.setNavigationIcon(ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor()));
        toolbar.setNavigationOnClickListener(this::navigateBack);

        // The account from onCreate, which may be null.
        populateDetails(account);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that a fragment created without arguments can recover the account from saved
        // state.
        outState.putParcelable("ACCOUNT_KEY", account);
    }

    /**
     * Does nothing once the fragment is detached and getActivity returns null.
     */
    private void navigateBack(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The label text doubles as its own content description, while the value gets the separate
     * accessibility text.
     */
    public final LinearLayout addDetailRow(ViewGroup parent, String labelText, String valueText, String description) {
        LinearLayout detailRow = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_row_layout, parent, false);

        TextView labelTextView = detailRow.findViewById(R.id.additional_account_details_label);
        labelTextView.setText(labelText);
        labelTextView.setContentDescription(labelText);

        TextView valueTextView = detailRow.findViewById(R.id.additional_account_details_value);
        valueTextView.setText(valueText);
        valueTextView.setContentDescription(description);

        return detailRow;
    }

    /**
     * "hostPromotionHeader" sets the header text size, typeface index 2 and bottom padding;
     * "hostPromotionName" sets the same typeface and padding without changing the size; "" and any
     * other string keep the layout defaults. The string switch throws NullPointerException on a
     * null option.
     */
    public final LinearLayout addHeaderFooter(ViewGroup parent, String text, String option) {
        LinearLayout headerFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_header_footer, parent, false);
        TextView textView = headerFooter.findViewById(R.id.additional_account_details_header_footer_TextView);

        switch (option){
            case "hostPromotionHeader" :
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimension(R.dimen.host_promotion_header_text_size));
                textView.setTypeface(FontAttributeHelper.getTypefaceByIndex(getAppContext(),2));
                textView.setPadding(0,0,0, getResources().getDimensionPixelSize(R.dimen.host_promotion_header_margin));
                break;
            case "hostPromotionName" :
                textView.setTypeface(FontAttributeHelper.getTypefaceByIndex(getAppContext(),2));
                textView.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.host_promotion_header_margin));
                break;
            case "" :
                break;
        }
        textView.setText(text);
        return headerFooter;
    }

    /**
     * The warning view is always returned; awaitingPayment only decides whether its icon is
     * visible.
     */
    public final LinearLayout addPastDueWarning(ViewGroup parent, boolean awaitingPayment) {
        LinearLayout pastDueWarningView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.account_past_due_warning_view, parent, false);
        ImageView imageView = pastDueWarningView.findViewById(R.id.account_past_due_warning_view_image_view);
        imageView.setVisibility(awaitingPayment ? View.VISIBLE : View.GONE);

        return pastDueWarningView;
    }

    public final View addSeparator(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.additional_account_details_separator, parent, false);
    }

    /**
     * Each call appends to detailsRoot and never removes existing children, so a second call
     * duplicates every row.
     */
    public final void populateDetails(Account account) {
        if (account != null) {

            AccountViewModel accountViewModel = new AccountViewModel(account);

            accountTitleView.setAccountViewModel(accountViewModel);

            // Set by a SHOW_PAST_DUE_WARNING_ICON item, which is not drawn as a row itself.
            boolean shouldShowPastDueWarningIcon = false;

            for (AccountViewModel.AccountAttributeItem item : accountViewModel.getAdditionalAttributeItems()) {
                if (item.isSeparator()) {
                    View separator = addSeparator(detailsRoot);
                    detailsRoot.addView(separator);
                }else if (item.getType() == NativeAccountAttributeKey.SHOW_PAST_DUE_WARNING_ICON) {
                    shouldShowPastDueWarningIcon = true;
                }else {
                    // A row is inflated for every item, but it is attached only when its label is
                    // non-empty, and getLabel must not return null.
                    LinearLayout row = addDetailRow(detailsRoot, item.getLabel(), item.getFormattedValue(), item.getAccessibilityText());
                    if (!item.getLabel().isEmpty()) {
                        detailsRoot.addView(row);
                    }
                }
            }

            // The warning goes after all attribute items and only for a past-due account.
            if (accountViewModel.isAccountPastDue()) {
                LinearLayout pastDueWarningView = addPastDueWarning(detailsRoot, shouldShowPastDueWarningIcon);
                detailsRoot.addView(pastDueWarningView);
            }

            if(AccountHelper.isHostPromotionShown()){
                // The separator divides the past-due warning from the promotions, so it is added
                // only when the warning was shown.
                if (accountViewModel.isAccountPastDue()) {
                    View separator = addSeparator(detailsRoot);
                    detailsRoot.addView(separator);
                }
                addHostPromotions(accountViewModel);
            }
        }
    }

    public final void addHostPromotions(AccountViewModel accountViewModel) {
        // Returns before adding anything, including the header and footer, when the promotion list
        // is null or empty.
        if (CollectionUtils.isEmpty(accountViewModel.getHostPromotionItems()) || accountViewModel.getHostPromotionItems().isEmpty()) {
            return;
        } else{
            // The block is built in the order header, items, footer; HOST_PROMOTION_NAME items
            // become styled text lines instead of label/value rows.
            detailsRoot.addView(addHeaderFooter(detailsRoot, AccountHelper.getHostPromotionHeader(), "hostPromotionHeader"));
            for (AccountViewModel.AccountAttributeItem item : accountViewModel.getHostPromotionItems()) {
                if (item.isSeparator()) {
                    View separator = addSeparator(detailsRoot);
                    detailsRoot.addView(separator);
                } else if (item.getType() == NativeAccountAttributeKey.HOST_PROMOTION_NAME){
                    detailsRoot.addView(addHeaderFooter(detailsRoot, item.getFormattedValue(), "hostPromotionName"));
                }else{
                    LinearLayout row = addDetailRow(detailsRoot, item.getLabel(), item.getFormattedValue(), item.getAccessibilityText());
                    detailsRoot.addView(row);
                }
            }
            detailsRoot.addView(addHeaderFooter(detailsRoot, AccountHelper.getHostPromotionFooter(), ""));
        }
    }
}
