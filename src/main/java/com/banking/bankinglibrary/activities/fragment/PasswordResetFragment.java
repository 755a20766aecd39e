package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;

import app.data.AppSession;
import app.support.CipherUtils;

/**
 * The forced password change: the sign-in was answered "must change password". The new password is
 * typed twice and sent as a change (1057) for the name and password of that sign-in; once the bank
 * takes it, the login screen signs in with the new password, as it does with the credentials a
 * password recovery hands it.
 */
public class PasswordResetFragment extends BankingBaseFragment {
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public String newPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.password_reset_fragment, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newPasswordField = (EditText) findViewFromAny(R.id.password_reset_new);
        confirmPasswordField = (EditText) findViewFromAny(R.id.password_reset_confirm);
        findViewFromAny(R.id.password_reset_submit).setOnClickListener(view -> submitNewPassword());
    }

    public final void submitNewPassword() {
        String typed = newPasswordField.getText().toString();
        if (TextUtils.isEmpty(typed) || !typed.equals(confirmPasswordField.getText().toString())) {
            showErrorMessage(R.string.change_password_generic_error, R.string.AlertTitle_Sorry);
            return;
        }
        newPassword = typed;
        // The sign-in that was refused left its name and password (both encrypted) in the session.
        AppSession session = AppSession.getInstance();
        startLoadingRequest(new ChangePasswordInfoObj(CipherUtils.decryptWithDefaultKey(session.getDeviceToken()), typed,
                CipherUtils.decryptWithDefaultKey(session.getSecurityKey())));
    }

    @Override
    public void onNotificationPending() {
        Intent signIn = new Intent("FORGOT_PASSWORD_ACTION", null, context, LoginActivity.class);
        // The login screen below takes the new credentials in onNewIntent and signs in with them.
        signIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        signIn.putExtra("KEY_TEMP_USERNAME", CipherUtils.decryptWithDefaultKey(AppSession.getInstance().getDeviceToken()));
        signIn.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", newPassword);
        startActivity(signIn);
        finishHost();
    }
}
