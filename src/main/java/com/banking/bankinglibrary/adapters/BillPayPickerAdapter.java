package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.picker.PickerListItem;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

/**
 * ArrayAdapter with selector for use in Pickers
 *
 */

public class BillPayPickerAdapter<T extends PickerListItem> extends ArrayAdapter<T> implements StickyListHeadersAdapter, SectionIndexer {

    public ArrayList<T> items;
    public Context context;
    public final ArrayList<String> sectionNames = new ArrayList<>();
	public LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, so later changes to it show up in getItem, but
     * sectionNames is filled only once, here.
     */
    public BillPayPickerAdapter(Context context, int viewResourceId, ArrayList<T> items) {
        super(context, viewResourceId, items);
        initItems(context, items);
    }

    // create and style ebill icon
    public final void setIcon(ImageView imageIcon, int resId, String accessibilityText) {
        imageIcon.setVisibility(View.VISIBLE);
        imageIcon.setImageResource(resId);
        imageIcon.setColorFilter(BrandingColors.getFiColor());
        imageIcon.setContentDescription(accessibilityText);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        // Return a new blank view, if need be
        if (convertView == null) {
            // Header color is set only when a new view is inflated; the section name is set on
            // every call, so a recycled header shows the name for its position.
            convertView = inflater.inflate(R.layout.list_header_layout, null);
            TextView header_text = (TextView) convertView.findViewById(R.id.header_text);
            header_text.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        }
        TextView header_text = (TextView) convertView.findViewById(R.id.header_text);
        header_text.setText(item.getHeader());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        final T item = getItem(position);
        // Items in the same section share this id because equal names give equal hash codes; a
        // null section name throws here.
        return item.getHeader().hashCode();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * wrapping items by creating an arraylist that holds the items in the adapter
     * @param context the requesting activity's context
     * @param items   list of items
     */
    public final void initItems(Context context, ArrayList<T> items) {
        // sectionNames gets one entry per distinct non-empty section name, in order of first
        // appearance.
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (T item : items) {
            String sectionName = item.getHeader();
            if (!TextUtils.isEmpty(sectionName) && !sectionNames.contains(sectionName)) {
                sectionNames.add(sectionName);
            }
        }

    }

    /**
     * Part from SectionIndexer for getting the position of a section
     * @return index of the section position
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // sanity check
        if (sectionIndex >= sectionNames.size()) {
            sectionIndex = sectionNames.size() - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        String section = sectionNames.get(sectionIndex);
        // Returns the first item whose section name matches, or 0 when none matches.
        for (int i = 0; i < items.size(); i++) {
            if (section.equals(items.get(i).getHeader())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Part from SectionIndexer for getting the section
     */
    @Override
    public int getSectionForPosition(int position) {
        // sanity check
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        T item = getItem(position);
        // Returns -1 when the item's section name is not in sectionNames, for example an empty
        // name.
        return sectionNames.indexOf(item.getHeader());

    }

    /**
     * Part from SectionIndexer for getting the sections
     */
    @Override
    public Object[] getSections() {
        return sectionNames.toArray(new String[0]);
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can create a
     *                    new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Return a new blank view, if need be
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bill_pay_picker_item_cell, null);
            PickerViewHolder holder = new PickerViewHolder();
            holder.primaryInfo = (TextView) convertView.findViewById(R.id.bill_pay_picker_cell_primary_info);
            holder.primaryLabel = (TextView) convertView.findViewById(R.id.bill_pay_picker_cell_primary_label);
            holder.secondaryInfo = (TextView) convertView.findViewById(R.id.bill_pay_picker_cell_secondary_info);
            holder.secondaryConjunction = (TextView) convertView.findViewById(R.id.bill_pay_picker_cell_secondary_conjunction);
            holder.secondaryLabel = (TextView) convertView.findViewById(R.id.bill_pay_picker_cell_secondary_label);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
            convertView.setTag(holder);
        }
        // The tag set at inflation is read back for both new and recycled views.
        PickerViewHolder holder = (PickerViewHolder) convertView.getTag();

        // get the appropriate item for this list position
        final T item = getItem(position);

        //  set the primary label
        String primaryLabel = item.getName();

        // set the primary part of the label
        PickerViewHolder.getPrimaryInfo(holder).setVisibility(View.GONE);
        String primaryInfo = item.getNumber();
        if (primaryInfo != null) {
            if (!TextUtils.isEmpty(primaryInfo.trim())) {
                PickerViewHolder.getPrimaryInfo(holder).setVisibility(View.VISIBLE);
                PickerViewHolder.getPrimaryInfo(holder).setText(primaryInfo);
                PickerViewHolder.getPrimaryInfo(holder).setContentDescription(primaryInfo);
            }
        }
        PickerViewHolder.getPrimaryLabel(holder).setText(primaryLabel);
        PickerViewHolder.getPrimaryLabel(holder).setContentDescription(primaryLabel);

        // set eBill icon if applicable
        if (item.isActive()) {
            setIcon(PickerViewHolder.getIcon(holder), R.drawable.ebill,
                    Utils.getStringOrNull(R.string.bill_pay_payee_options_e_bill));
        } else {
            PickerViewHolder.getIcon(holder).setVisibility(View.GONE);
        }

        // set the secondary label
        String secondaryLabel = item.getSubtitle();
        PickerViewHolder.getSecondaryLabel(holder).setText(secondaryLabel);
        PickerViewHolder.getSecondaryLabel(holder).setContentDescription(secondaryLabel);
        // Reset before the check for the same reason: only items with secondary info show these
        // two views.
        PickerViewHolder.getSecondaryInfo(holder).setVisibility(View.GONE);
        PickerViewHolder.getSecondaryConjunction(holder).setVisibility(View.GONE);

        // set the secondary part of the label, if applicable
        if (item.hasDetail()) {
            PickerViewHolder.getSecondaryInfo(holder).setVisibility(View.VISIBLE);
            PickerViewHolder.getSecondaryConjunction(holder).setVisibility(View.VISIBLE);

            String secondaryInfo = item.getDetail();
            PickerViewHolder.getSecondaryInfo(holder).setText(secondaryInfo);
            PickerViewHolder.getSecondaryInfo(holder).setContentDescription(secondaryInfo);
        }

        return convertView;
    }

    /**
     * The View Holder to avoid unnecessary findViewById
     */
    public static class PickerViewHolder {
        public TextView primaryInfo;
        public TextView primaryLabel;
        public TextView secondaryInfo;
        public TextView secondaryConjunction;
        public TextView secondaryLabel;
        public ImageView icon;

        public static TextView getPrimaryInfo(PickerViewHolder receiver) {
            return receiver.primaryInfo;
        }
        public static TextView setPrimaryInfo(PickerViewHolder receiver, TextView value) {
            receiver.primaryInfo = value;
            return value;
        }
        public static TextView getPrimaryLabel(PickerViewHolder receiver) {
            return receiver.primaryLabel;
        }
        public static TextView setPrimaryLabel(PickerViewHolder receiver, TextView value) {
            receiver.primaryLabel = value;
            return value;
        }
        public static TextView getSecondaryInfo(PickerViewHolder receiver) {
            return receiver.secondaryInfo;
        }
        public static TextView setSecondaryInfo(PickerViewHolder receiver, TextView value) {
            receiver.secondaryInfo = value;
            return value;
        }
        public static TextView getSecondaryConjunction(PickerViewHolder receiver) {
            return receiver.secondaryConjunction;
        }
        public static TextView setSecondaryConjunction(PickerViewHolder receiver, TextView value) {
            receiver.secondaryConjunction = value;
            return value;
        }
        public static TextView getSecondaryLabel(PickerViewHolder receiver) {
            return receiver.secondaryLabel;
        }
        public static TextView setSecondaryLabel(PickerViewHolder receiver, TextView value) {
            receiver.secondaryLabel = value;
            return value;
        }
        public static ImageView getIcon(PickerViewHolder receiver) {
            return receiver.icon;
        }
        public static ImageView setIcon(PickerViewHolder receiver, ImageView value) {
            receiver.icon = value;
            return value;
        }
    }
}
