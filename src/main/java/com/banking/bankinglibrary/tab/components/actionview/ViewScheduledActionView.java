/*
 * Supplies ab_view_scheduled_actionview as the layout of a BaseSelectableActionView, adding no
 * behaviour of its own.
 */
package com.banking.bankinglibrary.tab.components.actionview;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.actionview.BaseSelectableActionView;

public class ViewScheduledActionView extends BaseSelectableActionView {

    public ViewScheduledActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewScheduledActionView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ab_view_scheduled_actionview;
    }

}
