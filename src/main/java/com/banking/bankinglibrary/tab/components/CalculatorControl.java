/*
 * A compound money-entry view that inflates one of two layouts, each holding a key grid, a
 * MoneyControlTab amount display and an action button. callerContext picks the layout: 0 gives the
 * schedule variant and any other value the default. The XML attribute showButton sets it before
 * the first inflation, and setCallerContext rebuilds the view when it changes. Key taps from the
 * grid adapter arrive in onClick and go to the display's processKey; amount setters forward to the
 * same display.
 */
package com.banking.bankinglibrary.tab.components;

import adapter.MoneyGridAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Custom view for Calculator and Money tab.
 */
public class CalculatorControl extends LinearLayout implements
		View.OnClickListener {
	public Context context;
	/**
	 * Defaults to 1 (default layout); an unparsable showButton value sets it to 0.
	 */
	public int callerContext;
	public android.widget.Button actionButton;
	public MoneyControlTab moneyTab;
	
	public CalculatorControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		callerContext = 1;
		// Attributes must be read before setupView, because the layout choice depends on
		// callerContext. The context-only constructor skips them and always gets the default
		// layout.
		readAttributes(attrs);
		setupView();
	}

	public CalculatorControl(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		callerContext = 1;
		readAttributes(attrs);
		setupView();
	}

	public CalculatorControl(Context context) {
		super(context);		
		this.context = context;
		callerContext = 1;
		setupView();
	}
	
    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.calculator);

        int attrCount = a.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            if (R.styleable.calculator_showButton == attr) {
                String val = a.getString(attr);
                try {
					// E.g. "0" selects the schedule layout and "2" the default one; "abc" also
					// gives 0.
					callerContext = Integer.parseInt(val);
				} catch (NumberFormatException e) {
					callerContext = 0;
				}
            }
        }
        a.recycle();
	}
	
	public final void setupView() {
		LayoutInflater inflater = LayoutInflater
				.from(Utils.getAppContext());

		View viewContainer = null;

		// caller context 0 uses the schedule layout
		if(callerContext == 0)
			viewContainer = inflater.inflate(R.layout.moneycontroltab_for_schedule, null);
		else
			viewContainer = inflater.inflate(R.layout.moneycontroltab_layout, null);
		
		actionButton = (android.widget.Button) viewContainer.findViewById(R.id.btn_Transfer);
		
		GridView gridView = (GridView) viewContainer.findViewById(R.id.moneyGridLayout);
		// The display that receives key input and the setAmount and setMaxAmount calls below.
		moneyTab = (MoneyControlTab) viewContainer
				.findViewById(R.id.tfrAmntEditTxt);
		MoneyGridAdapter moneyAdapter = new MoneyGridAdapter(context);
		gridView.setAdapter(moneyAdapter);
		moneyAdapter.setClickListener(this);
		
		this.addView(viewContainer);
	}

	public int getCallerContext() {
		return callerContext;
	}

	@Override
	public void onClick(View v) {
		// Tag type 0 sends the tag's value to processKey as a digit, type 1 sends a backspace, and
		// other types do nothing.
		final MoneyGridAdapter.GridItemTag param = (MoneyGridAdapter.GridItemTag) v.getTag();
		switch (param.getType()) {
			case 0: // digit key
				moneyTab.processKey(param.getValue(), false);
				break;
			case 1: // backspace key
				moneyTab.processKey(null, true);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sets the listener when the 'Transfer (or Payments)' button is clicked.
	 * 
	 * @param listener
	 *            Listener.
	 */
	public void setActionButtonListener(OnClickListener listener) {
		// A null listener leaves any listener already on the button in place.
		if (listener != null) {
			actionButton.setOnClickListener(listener);
		}
	}
		
	/**
	 * Sets the text of the action button.
	 * @param text Text.
	 */
	public void setActionButtonText(String text) {
		if (this.actionButton != null) {
			this.actionButton.setText(text);
		}
	}
	
	/**
	 * Sets the amount.
	 * @param amount Amount.
	 */
	public void setAmount(String amount) {
		moneyTab.setAmount(amount);
	}

	/**
	 * Sets the maximum valid amount (i.e. 'funds available').
	 * @param maxAmount Maximum amount.
	 */
	public void setMaxAmount(String maxAmount) {
		moneyTab.setMaxAmount(maxAmount);
	}

	public void setCallerContext(int callerContext) {
		// Rebuilds only on change. removeAllViews discards the old layout, and setupView creates a
		// new display and action button, so listeners, button text and amounts set earlier are
		// lost and must be set again.
		if (this.callerContext != callerContext) {
			this.callerContext = callerContext;
			removeAllViews();
			setupView();
			invalidate();
		}
	}

}
