/*
 * Lists the registered multi-factor phone numbers so each can be edited, and offers a row to add a
 * number when exactly one is registered. Once the host activity exists, populateNumberRows reads
 * the MFA data container from the app session. It merges the container's call and SMS contact maps
 * into one lookup and inflates one edit row per display number, tagging each edit button with its
 * ContactInfo. onClick reads that tag back to prefill the add-channel screen, or opens that screen
 * empty from the add row, and finishes this screen either way.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;
import java.util.List;

import app.data.AppSession;

public class MFAUpdateChannelFragment extends BankingBaseFragment {
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Rows are built only after the activity is created, because populateNumberRows finds its
        // views through findViewFromAny on the inflated layout.
        setupContent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_edit) {
            Intent intent = new Intent(this.context, MFAAddChannelActivity.class);
            // The tag is the ContactInfo stored on this button by populateNumberRows, so the edit
            // branch depends on rows built there.
            ContactInfo contactInfo = (ContactInfo) view.getTag();
            // The edit button sends activityType 2 with the number's fields, and the add button
            // sends 1 with no contact data, so the receiving activity can tell the two apart.
            intent.putExtra("activityType", 2);
            intent.putExtra("countryCode", contactInfo.getCountryCode());
            intent.putExtra("phoneNumber", contactInfo.getContactInfo());
            intent.putExtra("isDefault", contactInfo.getDefault());
            intent.putExtra("keyIdType", contactInfo.getIDType());
            launchActivityAndFinish(intent);
        } else if (id == R.id.btn_add) {
            Intent intent2 = new Intent(this.context, MFAAddChannelActivity.class);
            intent2.putExtra("addNumbers", "");
            intent2.putExtra("activityType", 1);
            launchActivityAndFinish(intent2);
        } else {
            // Any other view id goes to the base class handler.
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.fragmentView = inflateWithFactory(layoutInflater).inflate(R.layout.mfa_text_me_call_me_layout, null);
        return this.fragmentView;
    }

    /**
     * Called first in populateNumberRows so the cant-access button never shows on this screen.
     */
    public void hideCantAccessButton() {
        ((Button) findViewFromAny(R.id.btn_cant_access)).setVisibility(View.GONE);
    }

    public View createAddNumberRow() {
        return getLayoutInflater().inflate(R.layout.mfa_row_add_num, null);
    }

    public View createEditNumberRow() {
        return getLayoutInflater().inflate(R.layout.mfa_edit_num_row, null);
    }

    public final void setupContent() {
        populateNumberRows();
        setMenuVisibility(true);
    }

    public final void populateNumberRows() {
        hideCantAccessButton();
        dismissProgressDialog();
        MFADataContainer mFADataContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
        TextView textView = (TextView) findViewFromAny(R.id.txt_header_info);
        textView.setText(R.string.mfa_update_number);
        LinearLayout linearLayout = (LinearLayout) findViewFromAny(R.id.number_row_layout);
        List<String> displayNumberList = mFADataContainer.getDisplayNumberList();
        // Call map entries go in first and SMS entries second; putAll overwrites, so when a number
        // is a key in both maps, the SMS ContactInfo is the one used.
        HashMap hashMap = new HashMap();
        hashMap.putAll(mFADataContainer.getCallMap());
        hashMap.putAll(mFADataContainer.getSmsMap());
        // The header stays singular for one number and switches to the plural text for two or
        // more; a null or empty list leaves only the singular header and no rows.
        if (displayNumberList != null && displayNumberList.size() > 0) {
            if (displayNumberList.size() > 1) {
                textView.setText(R.string.mfa_update_numbers);
            }
            for (String str : displayNumberList) {
                // Each display number must be a key in the merged map, because its ContactInfo is
                // dereferenced right away for the formatted number.
                ContactInfo contactInfo = (ContactInfo) hashMap.get(str);
                View createEditNumberRow = createEditNumberRow();
                ((TextView) createEditNumberRow.findViewById(R.id.txt_phone_num)).setText(Utils.formatPhoneNumber(contactInfo.getContactInfo()));
                Button button = (Button) createEditNumberRow.findViewById(R.id.btn_edit);
                button.setOnClickListener(this);
                button.setTag(contactInfo);
                // Rows are appended in display-list order.
                linearLayout.addView(createEditNumberRow);
            }
        }
        // With a single number registered, offer a row to add another one
        if (displayNumberList != null && displayNumberList.size() == 1) {
            // With zero, or two or more, numbers no add row is shown; for one number the add row
            // goes below its edit row.
            View createAddNumberRow = createAddNumberRow();
            ((Button) createAddNumberRow.findViewById(R.id.btn_add)).setOnClickListener(this);
            linearLayout.addView(createAddNumberRow);
        }
    }
}
