/*
 * Base for action views using ab_cancel_actionview whose txt_cancelHeader text comes from a
 * subclass: the constructor picks the landscape or portrait string id once, so the text does not
 * follow a later rotation.
 */
package com.banking.bankinglibrary.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.actionview.BaseSelectableActionView;
import com.banking.bankinglibrary.utils.Utils;

public abstract class CancelActionView extends BaseSelectableActionView {

    public CancelActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Called from the constructor before subclass fields are initialised, so implementations
        // should return constants.
        int landscapTextId = getLandscapTextID();

        int portraitTextId = getPortraitTextID();

        final TextView textView = (TextView) findViewById(R.id.txt_cancelHeader);
        if (Utils.isLandscape()) {
            textView.setText(landscapTextId);
        } else {
            textView.setText(portraitTextId);
        }
    }

    public CancelActionView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ab_cancel_actionview;
    }
    
    public abstract int getPortraitTextID();

    public abstract int getLandscapTextID();

}
