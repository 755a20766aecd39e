/*
 * Android button whose background tint and text color come from one of three styles, set either by
 * the ifsButtonStyle XML attribute or in code through setButtonStyle. Each constructor runs
 * applyAttributes, which reads the style and hands it to setButtonStyle. The style is kept in
 * buttonStyle, so setEnabled can apply it again and the text color follows the enabled state.
 * PRIMARY uses ColorConfig.tertiaryButtonColors, SECONDARY uses secondaryButtonColors and TERTIARY
 * uses lightestButtonColors.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;

public class IFSButton extends AppCompatButton {
    public ButtonStyle buttonStyle;

    public IFSButton(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public IFSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public IFSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IFSButton);
            // The attribute's integer is used as an index into ButtonStyle.values(), so the enum
            // order must match the attribute's values. A missing attribute gives 0, which is
            // PRIMARY.
            buttonStyle = ButtonStyle.values()[typedArray.getInt(R.styleable.IFSButton_ifsButtonStyle, 0)];
            typedArray.recycle();
        }

        // Without attrs, buttonStyle keeps its current value, which is null on a new instance, so
        // setButtonStyle changes nothing.
        setButtonStyle(buttonStyle);
    }

    public void applyTint(ColorStateList colorStateList) {
        setBackgroundTintList(colorStateList);
    }

    /**
     * The argument goes straight to setTextColor as a color value. A disabled button ignores it
     * and uses the fixed disabled color.
     */
    public void applyTextColor(int textColorRes) {
        if (isEnabled()) {
            setTextColor(textColorRes);
        } else {
            setTextColor(Utils.getColorById(R.color.disabled_btn_text));
        }
    }

    /**
     * A null style leaves the tint and text color as they are. All three styles pass the same
     * branding text color and differ only in tint.
     */
    public void setButtonStyle(ButtonStyle buttonStyle) {
        final int colorButtonText = BrandingColors.getButtonTextColor();

        if (buttonStyle != null) {
            switch (buttonStyle) {
                case PRIMARY:
                    applyTint(ColorConfig.tertiaryButtonColors());
                    applyTextColor((colorButtonText));
                    break;
                case SECONDARY:
                    applyTint(ColorConfig.secondaryButtonColors());
                    applyTextColor((colorButtonText));
                    break;
                case TERTIARY:
                    applyTint(ColorConfig.lightestButtonColors());
                    applyTextColor((colorButtonText));
                    break;
            }
        }
    }

    /**
     * super.setEnabled must run first, because applyTextColor reads isEnabled to choose between
     * the branding color and the disabled color.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        setButtonStyle(buttonStyle);
    }

    public enum ButtonStyle {
        PRIMARY,
        SECONDARY,
        TERTIARY
    }
}
