/*
 * Shows an SSO error screen with a logout button that stays hidden unless the host intent asks for
 * it. Tapping the button calls clearSessionAndRestart through the static performLogout helper, and
 * the back key can close the host activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;

public class SSOErrorFragment extends BaseBankingFragment
{
	public Button logoutButton;
	public static void performLogout(final SSOErrorFragment thiz) {
		thiz.clearSessionAndRestart();
	}
	public class LogoutClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			performLogout(SSOErrorFragment.this);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		requestDialog(0);
		logoutButton=(Button)findViewFromAny( R.id.sso_logout_button);
		logoutButton.setOnClickListener(new LogoutClickListener());
		// The button starts hidden. It appears only when the KEY_SSO_LOGOUT_VISIBILITY extra is
		// present and true; a null intent or a missing or false extra leaves it gone.
		logoutButton.setVisibility(View.GONE);
		final Intent intent = getHostIntent();
		if (intent!=null && intent.hasExtra("KEY_SSO_LOGOUT_VISIBILITY") &&
			intent.getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false)) {
			logoutButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.sso_error_layout, null);
		return fragmentView;
	}
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event)
	{
		// Back is consumed and the host finished only when KEY_SSO_FINISH_ACTIVITY is true. Every
		// other key, and back without that flag, goes to the base class.
		final boolean finishActivity = getHostIntent().getBooleanExtra("KEY_SSO_FINISH_ACTIVITY", false);
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (finishActivity)) {
			finishHost();
			return true;
		}
		return super.handleKeyEvent(keyCode, event);
	}

}
