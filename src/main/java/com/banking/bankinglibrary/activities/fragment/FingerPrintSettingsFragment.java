package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import app.credentials.FingerPrintResult;
import app.data.AppSession;
import app.support.SharedPrefsHelper;
import app.vault.FingerprintVault;
import app.vault.SecureVaultFactory;

/**
 * The biometric sign-in setting of FingerPrintSettingsActivity: its switch turns sign-in with this device's fingerprint
 * or face on (the system prompt unlocks a new key, then the bank enrols the device's credential, 1058) or off (the bank
 * removes the credential, 1060, and the password is the way to sign in again).
 */
public class FingerPrintSettingsFragment extends BankingBaseFragment implements FingerPrintLoginManager.StateListener {
    private CompoundButton biometricSwitch;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_settings_fragment, container, false);
        biometricSwitch = view.findViewById(R.id.fingerprint_switch);
        message = view.findViewById(R.id.fingerprint_message);
        biometricSwitch.setText(BiometricUtils.getBiometricLabel(getAppContext()));
        biometricSwitch.setOnClickListener(this::onSwitchClicked);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        show(null);
    }

    /** The switch and the status as the device's enrolment stands; a failed step's message instead of the status. */
    private void show(String failure) {
        FingerPrintLoginManager manager = FingerPrintLoginManager.getInstance();
        biometricSwitch.setChecked(manager.isFingerprintOn());
        biometricSwitch.setEnabled(BiometricUtils.isBiometricEnrolled(getAppContext()));
        message.setText(failure != null ? failure : manager.getFingerprintStatusText());
    }

    private void onSwitchClicked(View view) {
        if (biometricSwitch.isChecked()) {
            FingerPrintLoginManager.getInstance().enable(this, getAppContext(), this);
            return;
        }
        FingerprintVault vault = SecureVaultFactory.getVault(FingerprintVault.class);
        vault.openVault(SharedPrefsHelper.getString(CredentialKeysKt.getBioVaultKey()),
                SharedPrefsHelper.getString(CredentialKeysKt.getBioUuidKey()));
        AlternateCredentialsDeleteInfoObj delete = new AlternateCredentialsDeleteInfoObj();
        delete.setFIID(Utils.getStringOrNull(R.string.fiid));
        delete.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        delete.setmAlternateCredentialId(BiometricUtils.getAlternateCredentialId());
        startNetworkRequest(delete);
    }

    /**
     * A screen of the signed-in app: back leaves it for the screen below (home), as BaseBankingFragment's screens do, not
     * for the sign-in's MFA screen that BackStackActivity's stack still holds.
     */
    @Override
    public boolean handleBackPress() {
        finishHost();
        return true;
    }

    @Override
    public void onState(FingerPrintResult result) {
        show(result.getMessage());
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        if (msg.arg1 == 2002 && msg.arg2 == 1060) {
            FingerPrintLoginManager.getInstance().saveCurrentLoginMode();
        } else {
            super.handleNetworkMessage(msg);
        }
        show(null);
    }
}
