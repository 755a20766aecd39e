/*
 * Action view that differs from BaseSelectableActionView only in supplying
 * ab_show_all_scheduled_actionview as its layout id.
 */
package com.banking.bankinglibrary.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.actionview.BaseSelectableActionView;

public class ShowAllScheduledActionView extends BaseSelectableActionView {

    public ShowAllScheduledActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllScheduledActionView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ab_show_all_scheduled_actionview;
    }

}
