/*
 * Lists picker items as checkable rows, each with an HTML label and a brand-tinted icon, and
 * checks the row whose item equals the current selection. setSelected stores the choice and
 * refreshes the list, and getSelectedPosition finds that item's index by scanning with equals.
 * getItem, getCount and getItemId read this adapter's own items reference and treat a null list as
 * empty.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.BrandingColors;
import app.ui.CheckableView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PickerItem;

import java.util.ArrayList;
import java.util.List;

public class CheckableOptionAdapter extends ArrayAdapter<PickerItem> {
   /**
    * The constructor replaces this initial empty list with the list it is given.
    */
   public List<PickerItem> items = new ArrayList<PickerItem>();
   public PickerItem selected;
   public Context context;

   public CheckableOptionAdapter(Context context, List<PickerItem> items) {
      super(context, R.layout.checkable_option_layout, items);

      this.items = items;
      this.context = context;
   }

   /**
    * Linear scan that returns the first index whose item equals selected, or -1 when nothing
    * matches or the list is empty. For example, items [A, B, C] with B selected gives 1.
    */
   public int getSelectedPosition() {
      int selectedIndex = -1;
      for (int i = 0; i < getCount(); i++) {
         PickerItem item = getItem(i);
         if (null != item) {
            if (item.equals(selected)) {
               selectedIndex = i;
               break;
            }
         }
      }
      return selectedIndex;
   }

   public PickerItem getItem(int position) {
      return null != items ? items.get(position) : null;
   }

   public void setSelected(PickerItem item) {
      this.selected = item;
      this.notifyDataSetChanged();
   }

   public int getCount() {
      return null != items ? items.size() : 0;
   }

   public long getItemId(int position) {
      // The id is the item's hash code, so equal items get equal ids.
      return null != items ? items.get(position).hashCode() : 0;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      PickerItem item = getItem(position);

      View view = null;
      if (convertView == null) {
         LayoutInflater vi = LayoutInflater.from(context);
         view = vi.inflate(R.layout.checkable_option_layout, parent, false);
      } else {
         view = convertView;

      }

      TextView text = (TextView) view.findViewById(R.id.checkable_option_label);
      // The label is parsed as HTML, so markup in a label is rendered, not shown as literal tags.
      text.setText(Html.fromHtml(item.getLabel()));

      ImageView icon = (ImageView) view.findViewById(R.id.checkable_option_icon);
      icon.setColorFilter(BrandingColors.getFiColor());

      // The cast requires the layout's root view to be a CheckableView. The checked state is set
      // both ways because a recycled row keeps its old state.
      if (item.equals(selected)) {
         ((CheckableView) view).setChecked(true);
      } else {
         ((CheckableView) view).setChecked(false);
      }

      return view;
   }
}
