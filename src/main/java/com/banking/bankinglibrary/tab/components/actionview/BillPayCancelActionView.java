/*
 * Cancel header for bill pay: CancelActionView shows billpay_CancelPayment when built in landscape
 * and ActionSheetButton_Cancel in portrait.
 */
package com.banking.bankinglibrary.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;

public class BillPayCancelActionView extends CancelActionView {

    public BillPayCancelActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillPayCancelActionView(Context context) {
        super(context);
    }

    @Override
    public int getLandscapTextID() {
        return R.string.billpay_CancelPayment;
    }

    @Override
    public int getPortraitTextID() {
        return R.string.ActionSheetButton_Cancel;
    }
}
