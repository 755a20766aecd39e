/*
 * Shows the confirmation screen after a person-to-person payment: it inflates its layout, fills
 * text views from the argument strings and wires two buttons. onActivityCreated must run first,
 * because it stores the host, cast to P2PActivity, in p2pActivity, and bindConfirmationDetails and
 * both click listeners use that field. The cast throws ClassCastException if the host is another
 * activity type. "Send more" starts a fresh P2PActivity and finishes the host; "view activities"
 * switches the host to its activities tab.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.utils.Utils;

public class P2PSendMoneyDetailsFragment extends DataContainerActivity {
	public P2PActivity p2pActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater localInflater = inflateWithFactory(inflater);
		fragmentView = localInflater.inflate(
				R.layout.p2p_send_money_details, null);

		return fragmentView;
	}
	
	@Override
	public boolean isPaymentFlowActive() {
		// The host view is refreshed on every query, before the superclass result is returned
		// unchanged.
		p2pActivity.updateFragmentView();
		return super.isPaymentFlowActive();
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        p2pActivity = (P2PActivity) getActivity();
        p2pActivity.refreshFragmentView();

        bindConfirmationDetails();
        
		p2pActivity.getActionBarWrapper().setDisplayEnabled(true);
    }

	public void bindConfirmationDetails() {
		// Resolve the string into individual view
		Bundle args = getArguments();
		// getArguments() is used without a null check, so an arguments Bundle is required; missing
		// keys give null strings, and the boolean defaults to false.
		String sFromAccount = args.getString("P2P_FROM_ACCOUNT");
		String sFirstName = args.getString("P2P_TO_FIRSTNAME");
		String sLastName = args.getString("P2P_TO_LASTNAME");
		String sAmount = args.getString("P2P_SENDMONEY_AMOUNT");
		String sNumber = args.getString("P2P_CONFIRMATION");
		String sDeliverySpeed = args.getString("P2P_DELIVERY_SPEED");
		boolean isSharedSecretPayment = args.getBoolean("P2P_PAYMENT_IS_SHARED_SECRET");

		StringBuilder sbFullName = new StringBuilder();
		TextView textViewFrom = (TextView) findViewFromAny(R.id.ts_from_account);
		TextView textViewTo = (TextView) findViewFromAny(R.id.ts_to_account);
		TextView textViewAmount = (TextView) findViewFromAny(R.id.ts_amount);
		TextView textViewConfirm = (TextView) findViewFromAny(R.id.ts_confirmation_number);
		TextView textViewAddInfo = (TextView) findViewFromAny(R.id.ts_additional_info);

		// The name is built as "First Last". With only a last name, e.g. "Doe", the result is "
		// Doe".
		if (!TextUtils.isEmpty(sFirstName)) {
			sbFullName.append(sFirstName);
		}

		if (!TextUtils.isEmpty(sLastName)) {
			sbFullName.append(" ").append(sLastName);
		}

		// When a value is empty or null, its view keeps the text from the layout.
		if (!TextUtils.isEmpty(sFromAccount)) {
			textViewFrom.setText(sFromAccount);
		}

		// The recipient view is set only when at least one name part was present.
		if (sbFullName.length() > 0) {
			textViewTo.setText(sbFullName.toString());
		}

		if(!TextUtils.isEmpty(sAmount)) {
			// The amount string is passed to Utils.formatCurrency only when it is non-empty.
			textViewAmount.setText(Utils.formatCurrency(sAmount));
		}

		if (!TextUtils.isEmpty(sNumber)) {
			textViewConfirm.setText(sNumber);
		}

		// Handles html tags and get font styling
		String infoText;
		// Shared-secret payments fill a template with the first name only. Other payments format
		// both the first name and the delivery speed into the details template.
		if (isSharedSecretPayment) {
			infoText = Utils
					.getFormattedString(R.string.p2p_send_money_confirmation_shared_secret, sFirstName);
		} else {
			infoText = String.format(getString(R.string.p2p_send_money_confirmation_add_details_text), sFirstName,
					sDeliverySpeed);
		}
		// The text is parsed as HTML so that tags in the string resource render as styling.
		textViewAddInfo.setText(Html.fromHtml(infoText));

		Button btnSendnMore = (Button) findViewFromAny(R.id.Btn_SendMore);
		btnSendnMore.setOnClickListener(sendMoreListener());
		Button btnViewActivities = (Button) findViewFromAny(R.id.Btn_ViewActivities);
		btnViewActivities.setOnClickListener(viewActivitiesListener());
		
		p2pActivity.showFragmentMessage(Utils.getStringOrNull(R.string.p2p_pay_tab_tag));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	
	}


	public final View.OnClickListener sendMoreListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start a new send money flow
				Intent nextIntent = new Intent(context, P2PActivity.class);
				startActivity(nextIntent);
				// The new send-money activity is started before the host finishes, so the user
				// lands in the new flow.
				finishHost();
				
			}
		};
	}
	
	public final View.OnClickListener viewActivitiesListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				p2pActivity.updateFragmentView();
				// The keyboard is hidden before the host's fragment switches to the activities
				// tab.
				p2pActivity.hideKeyboard();
				p2pActivity.getFragment().selectActivitiesTab();
			}
		};
	}
	
}
