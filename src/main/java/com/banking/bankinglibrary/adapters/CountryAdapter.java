/*
 * Shows countries as rows with a flag, name and dial code, and highlights the row whose country
 * equals the selected one. Each row is inflated from country_list_row, and its three views are
 * cached in a CountryViewHolder stored as the row's tag. setSelected stores the choice and
 * triggers a redraw so the highlight moves. Items are read from the countries list kept by the
 * constructor.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.CountryUtils.Country;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {
	public List<Country> countries;
	public Country selected;
	public Context context;

	public LayoutInflater inflater;

	/**
	 * Holds the cached row views behind static accessors that take the holder as their first
	 * argument; each setter returns the view it stored.
	 */
	public static final class CountryViewHolder {
		public ImageView flagView;
		public TextView nameView;
		public TextView codeView;

		public static ImageView getFlagView(CountryViewHolder holder) {
			return holder.flagView;
		}

		public static ImageView setFlagView(CountryViewHolder holder, ImageView view) {
			holder.flagView = view;
			return view;
		}

		public static TextView getNameView(CountryViewHolder holder) {
			return holder.nameView;
		}

		public static TextView setNameView(CountryViewHolder holder, TextView nameView) {
			holder.nameView = nameView;
			return nameView;
		}

		public static TextView getCodeView(CountryViewHolder holder) {
			return holder.codeView;
		}

		public static TextView setCodeView(CountryViewHolder holder, TextView codeView) {
			holder.codeView = codeView;
			return codeView;
		}
	}

	public CountryAdapter(Context context, int resourceId, int textViewResourceId, List<Country> countries) {
		// ArrayAdapter keeps both resource ids for its own view creation, such as drop-down rows,
		// but getView below inflates country_list_row itself.
		super(context, resourceId, textViewResourceId, countries);

		this.context = context;
		this.countries = countries;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The position must lie within 0 to size minus 1, because List.get throws
	 * IndexOutOfBoundsException outside that range.
	 */
	public Country getItem(int which) {
		return countries.get(which);
	}

	public void setSelected(Country selected) {
		this.selected = selected;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder = null;
		Country country = getItem(position);

		if (convertView == null) {
			holder = new CountryViewHolder();
			convertView = inflater.inflate(R.layout.country_list_row, null);

			CountryViewHolder.setFlagView(holder, (ImageView) convertView.findViewById(R.id.country_flag));
			CountryViewHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.country_name));
			CountryViewHolder.setCodeView(holder, (TextView) convertView.findViewById(R.id.country_code));

			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}

		int resourceId = country.getFlagResId();
		// A flag id of -1 marks a country without a flag drawable and takes its own branch, so a
		// recycled row does not keep the previous country's flag.
		if (resourceId == -1) {
			CountryViewHolder.getFlagView(holder).setImageResource(context.getResources().getColor(R.color.transparent));
		} else {
			CountryViewHolder.getFlagView(holder).setImageResource(resourceId);
		}

		CountryViewHolder.getNameView(holder).setText(country.getName());
		CountryViewHolder.getCodeView(holder).setText(country.getDialCode());

		// The background is set in both branches so a recycled row loses an old highlight; while
		// selected is null no row is highlighted.
		if (country.equals(this.selected)) {
			convertView.setBackgroundResource(R.color.country_list_item_selected);
		} else {
			convertView.setBackgroundResource(R.color.country_list_item_fill);
		}

		return convertView;
	}
}
