/*
 * Builds a phone-number entry control from an inflated layout: a text field, a country-code
 * button, a country list and a keypad grid. initViews wires the button and the keypad to onClick
 * and the list to onItemClick. onClick either toggles the country list or passes a key or a
 * backspace to the text field. The chosen country is held in a static field, so every instance
 * shares it. setSelectedCountry updates the button label, the list selection and the number
 * formatting to match, while setCountry only stores the value. The selection is saved into and
 * restored from the view's instance state, alongside the superclass state.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.CountryAdapter;
import com.banking.bankinglibrary.utils.CountryUtils;
import com.banking.bankinglibrary.utils.CountryUtils.Country;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import adapter.MoneyGridAdapter;
import adapter.MoneyGridAdapter.GridItemTag;

public class PhoneControl extends LinearLayout implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	public static interface CountrySelectionListener {
	}

	public static final ArrayList<Country> countries = CountryUtils
			.getCountries();
	/**
	 * First entry of the country list, used as the initial selection and the fallback dial code.
	 * Class initialisation throws IndexOutOfBoundsException if the list is empty.
	 */
	public static final Country defaultCountry = countries.get(0);

	public View rootView = null;
	public ListView countryList;
	public Button countryButton;
	public PhoneTextView phoneText;
	public Context context = null;
	public CountryAdapter countryAdapter;
	public MoneyGridAdapter moneyGridAdapter;
	/**
	 * Static, so every PhoneControl reads and writes the same selection.
	 */
	public static Country selectedCountry;

	public PhoneControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public PhoneControl(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	public PhoneControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initViews();
	}

	public Country getCountry() {
		return selectedCountry;
	}

	public String getOrginalText() {
		return phoneText.getOriginalString();
	}

	public CharSequence getText() {
		return phoneText.getText();
	}

	@Override
	public void onClick(View v) {

		// The country button toggles the list. Every other click source must carry a GridItemTag
		// from the keypad adapter, or the cast below fails.
		if (v.getId() == R.id.button_country_code_selector) {
			if (countryList.getVisibility() == GONE) {
				showCountryList();
			} else {
				hideCountryList();
			}
		} else {
			GridItemTag tag = (GridItemTag) v.getTag();
			// 0 - key, 1 - backspace
			switch (tag.getType()) {
			// Tag types other than 0 and 1 are ignored.
			case 0:
				phoneText.handleKey(tag.getValue(), false);
				break;
			case 1:
				phoneText.handleKey(null, true);
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection is applied to the control before the list starts collapsing.
		setSelectedCountry(countryAdapter.getItem(position));
		hideCountryList();
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {

		// Only a Bundle is unpacked. The country is applied first, then the wrapped superclass
		// state is restored; a missing country reaches setSelectedCountry as null and throws
		// there.
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			Country country = (Country) bundle
					.getParcelable(KEY_SELECTED_COUNTRY);
			setSelectedCountry(country);

			super.onRestoreInstanceState(bundle
					.getParcelable(KEY_INSTANCE_STATE));
		} else {
			super.onRestoreInstanceState(state);
		}

	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Wraps the superclass state so onRestoreInstanceState can separate it from the country
		// again, using the two keys at the end of the class.
		final Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
		bundle.putParcelable(KEY_SELECTED_COUNTRY, selectedCountry);
		return bundle;
	}

	public void setCountry(Country country) {
		// Stores the selection only; the button label, the list highlight and the formatting flag
		// stay as they were.
		PhoneControl.selectedCountry = country;
	}

	public void setOnCountrySelectionListener(CountrySelectionListener numberPadListener) {
	}

	public void setText(String number) {
		phoneText.setNumber(number);
	}

	public final void hideCountryList() {
		if (countryList.getVisibility() == VISIBLE) {
			// Scales the height from 1 to 0 toward the top edge over 300 ms. The list is set GONE
			// only when the animation ends, so it stays laid out while it shrinks.
			Animation slide = new ScaleAnimation(1f, 1f, 1f, 0f);
			slide.setDuration (300);
			slide.setAnimationListener (new Animation.AnimationListener () {
				
				public void onAnimationStart (Animation animation) {
					countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
				}
				
				public void onAnimationRepeat (Animation animation) {
					
				}
				
				public void onAnimationEnd (Animation animation) {
					countryList.setVisibility(GONE);
				}
			});

			countryList.startAnimation(slide);
		}
	}

	public final void initViews() {
		// Inflated with the application context and no parent, then added to this layout at the
		// end of the method.
		rootView = LayoutInflater.from(Utils.getAppContext()).inflate(
				R.layout.phonecontrol_layout, null);

		phoneText = (PhoneTextView) rootView
				.findViewById(R.id.tfrAmntEditTxt);

		countryButton = (Button) rootView
				.findViewById(R.id.button_country_code_selector);
		countryButton.setOnClickListener(this);
		
		moneyGridAdapter = new MoneyGridAdapter(context);
		moneyGridAdapter.setClickListener(this);
		GridView moneyGridView = (GridView) rootView.findViewById(R.id.moneyGridLayout);
		moneyGridView.setAdapter(moneyGridAdapter);

		countryList = (ListView) rootView
				.findViewById(R.id.country_code_list);
		countryAdapter = new CountryAdapter(context, R.layout.country_list_row,
				R.id.country_name, countries);
		// Runs after the button, the text field and the adapter exist, so setSelectedCountry
		// updates all three, and before the list is given the adapter.
		setSelectedCountry(defaultCountry);
		countryList.setAdapter(countryAdapter);
		countryList.setOnItemClickListener(this);

		addView(rootView);
	}

	/**
	 * country must not be null; getDialCode would throw NullPointerException.
	 */
	private void setSelectedCountry(Country country) {
		selectedCountry = country;

		String dialCode = country.getDialCode();

		if (countryButton != null) {
			// An empty dial code shows the default country's code instead.
			countryButton.setText(TextUtils.isEmpty(dialCode) ? defaultCountry
					.getDialCode() : dialCode);
		}

		if (countryAdapter != null) {
			countryAdapter.setSelected(country);
		}
		if (phoneText != null) {
			// Formatting is turned on only for the default country and off for every other.
			phoneText.setFormattingRequired(defaultCountry.equals(country));
		}
	}

	public final void showCountryList() {
		if (countryList.getVisibility() != VISIBLE) {
			// Makes the list visible at once and grows it from zero height over 300 ms.
			Animation slide = new ScaleAnimation(1f, 1f, 0f, 1f);
			slide.setDuration(300);
			countryList.startAnimation(slide);
			countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
			countryList.setVisibility(VISIBLE);
		}
	}

	// KEYS
	private final static String KEY_INSTANCE_STATE = "KEY_INSTANCE_STATE";
	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	private final static String KEY_SELECTED_COUNTRY = "KEY_SELECTED_COUNTRY";

}
