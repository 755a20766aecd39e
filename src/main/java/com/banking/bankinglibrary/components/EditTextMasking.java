/*
 * An input field that can display a value with part of it replaced by mask characters while
 * keeping the real value in unmaskedText. The mask character, length and side come from the
 * login-page configuration or from the user-id credential configuration. setMaskedText shows the
 * masked form with the text watcher detached. After that, any edit or delete key press replaces
 * the field with empty unmasked text, so a masked value is cleared rather than partly edited.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.Utils;
import app.bridge.ConfigReader;

import java.util.Collections;

public class EditTextMasking extends MyEditText implements View.OnKeyListener, TextWatcher {

    public boolean masked;
    public String maskCharacter;
    public String maskString;
    public boolean maskLeading;

    public String unmaskedText;

    public EditTextMasking(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EditTextMasking(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextMasking(Context context) {
        super(context);
        init();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While the field is unmasked this keeps unmaskedText in step with the visible text; while
        // it is masked, the edit wipes the field instead.
        unmaskedText = s.toString();
        if (masked) setUnmaskedText(null);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    public void unmaskOnDelete() {
        if (getText() != null) {
            if (masked) {
                setUnmaskedText(null);
            }
        }
    }

    /**
     * Replaces the last maskString-length characters, or the first ones when maskLeading is set,
     * and returns text no longer than the mask unchanged. Example with a four-character mask of
     * "*": abcdef12 becomes abcd**** when trailing or ****ef12 when leading, while abcd stays as
     * it is.
     */
    public final String applyMask(String text) {

        if (text.length() < maskString.length() + 1)
            return text;

        if (maskLeading)
            return maskString + text.substring(maskString.length());
        else
            return text.substring(0, text.length() - maskString.length()) + maskString;
    }

    public String getUnmaskedText() {
        return unmaskedText;
    }

    public final void init() {
        loadMaskConfig();
        setOnKeyListener(this);
        addTextChangedListener(this);
    }

    /**
     * Defaults to a trailing mask of four copies of "*" when the chosen configuration has no mask
     * entry; otherwise that entry's character, length and side are used.
     */
    public final void loadMaskConfig() {
        int charactersLength;

        maskCharacter = "*";
        maskLeading = false;

        // get config from userId or login page
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration config = ConfigReader.getConfiguration(LoginPageConfiguration.class);

            if (config != null) {
                charactersLength = config.getMaskCharactersLength();
                maskCharacter = config.getMaskCharacter();
                maskLeading = config.isMaskLeading();
            } else {
                charactersLength = 4;
            }
        } else {
            CredentialConfiguration credentialConfig = ConfigReader.getConfiguration(CredentialConfiguration.class);
            CredentialConfiguration.Mask config = credentialConfig.getUserId().getMask();

            if (config != null) {
                charactersLength = config.getLength();
                maskCharacter = config.getCharacter();
                maskLeading = config.isLeading();
            } else {
                charactersLength = 4;
            }

        }

        maskString = String.join("", Collections.nCopies(charactersLength, maskCharacter));
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL: //same as delete
                    unmaskOnDelete();
                    break;
            }
        }
        return false;
    }

    public void setMaskedText(String text) {
        // The watcher is detached so that this setText is not treated as a user edit, which would
        // unmask and clear it; blank input instead shows empty unmasked text.
        removeTextChangedListener(this);
        if (!Utils.isBlankString(text)) {
            setText(applyMask(text));
            unmaskedText = text;
            addTextChangedListener(this);
            masked = true;
        } else {
            setUnmaskedText("");
        }
    }

    /**
     * Shows the text as it is, with the watcher detached so afterTextChanged does not run for it,
     * and marks the field unmasked.
     */
    public void setUnmaskedText(String text) {
        removeTextChangedListener(this);
        setText(text);
        unmaskedText = text;
        addTextChangedListener(this);
        masked = false;
    }
}
