package com.banking.bankinglibrary.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import listeners.ActionListener;
import listeners.ActionViewItem;

/**
 * An action bar view built from the layout its subclass names. The layout is inflated in the
 * constructor, so subclasses can look up its views in theirs. A tap reports the view's id as the
 * action to the listener that the action bar sets.
 */
public abstract class BaseSelectableActionView extends FrameLayout implements ActionViewItem, View.OnClickListener {

    public ActionListener actionListener;

    public BaseSelectableActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setClickable(true);
        setOnClickListener(this);
    }

    public BaseSelectableActionView(Context context) {
        this(context, null);
    }

    /**
     * @return the layout of the view's content
     */
    public abstract int getLayoutId();

    @Override
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null && isEnabled()) {
            actionListener.notifyListeners(getId(), this);
        }
    }
}
