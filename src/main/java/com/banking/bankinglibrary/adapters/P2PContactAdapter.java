/*
 * Backs a contact list with sticky category headers and a fast-scroll section index. Every add
 * path re-sorts the whole list with the shared comparator. Sticky headers are keyed by each
 * entry's category ordinal and labelled with getCategoryTitle. Rebuilding sectionNames in
 * notifyDataSetChanged feeds the two section lookups, which read that list and scan the rows.
 * Recent contacts and other contacts get different row layouts. Each row's edit arrow forwards its
 * entry to the listener.
 */
package com.banking.bankinglibrary.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import p2p.contacts.ContactComparator;
import p2p.contacts.ImageUtils;

import listeners.ContactActionListener;

/**
 * This class represents the contact adapter used for adding contacts to p2p view
 * <p/>
 * This class should be instantiated in p2p view
 */
public class P2PContactAdapter extends ArrayAdapter<P2PContactEntry> implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Shared by every instance and applied after each add, so list order, and with it the order of
     * sectionNames, follows this comparator.
     */
    public static Comparator<P2PContactEntry> CONTACT_COMPARATOR = new ContactComparator();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Edge size of the small profile icon, set in init; recent-contact photos are scaled to it in
     * getView.
     */
    public float imageSize;
    /**
     * Right padding in pixels for regular rows in landscape: 15dp, e.g. 30px at a density of 2.0.
     */
    public int cellPadding;
    /**
     * Right padding in pixels for recent rows in landscape: 5dp, e.g. 10px at a density of 2.0.
     */
    public int recentCellPadding;
    /**
     * Read only when an edit arrow is clicked, so a listener set after rows are drawn still gets
     * the clicks; it may be null.
     */
    public ContactActionListener listener;

    /**
     * Distinct section titles in list order; rebuilt only in notifyDataSetChanged, so it stays
     * empty until that runs.
     */
    public ArrayList<String> sectionNames = new ArrayList<String>();

    /**
     * init has to run here because getView and getHeaderView rely on the inflater and padding
     * values it sets.
     */
    public P2PContactAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        init(context);
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(Collection<? extends P2PContactEntry> collection) {
        // Null or empty input is ignored, so nothing is sorted; otherwise the new entries are
        // appended and the whole list is re-sorted.
        if (collection != null && collection.size() > 0) {
            super.addAll(collection);
            sort(CONTACT_COMPARATOR);
        }
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor the anonymous click listener in getView uses to read the adapter's current
     * listener.
     */
    public static ContactActionListener getListener(P2PContactAdapter adapter) {
        return adapter.listener;
    }

    /**
     * This function returns the header view used for the section header of the list.
     *
     * @param position    - The position
     * @param convertView - The incoming View
     * @param parent      - The parent View Group
     * @return - The View for the header
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header text comes from the category of the row at this position; the layout is
        // inflated only when no view is passed in to reuse.
        P2PContactEntry contactEntry = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.p2pcontact_list_header, null);
        }

        TextView headerTV = (TextView) convertView.findViewById(R.id.contact_info_header);
        String text = getCategoryTitle(contactEntry.getCategory());
        headerTV.setText(text);
        headerTV.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same category share an id, and the sticky-header list uses matching ids to
        // group rows under one header; a null category throws here.
        P2PContactEntry contactEntry = getItem(position);
        return contactEntry.getCategory().ordinal();
    }

    @Override
    public void add(P2PContactEntry contactEntry) {
        // Null entries are skipped; each accepted entry triggers a full re-sort, so adding many
        // entries one at a time costs one sort per entry.
        if (contactEntry != null) {
            super.add(contactEntry);
            sort(CONTACT_COMPARATOR);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void addAll(P2PContactEntry... items) {
        if (items != null && items.length > 0) {
            super.addAll(items);
            sort(CONTACT_COMPARATOR);
        }
    }

    /**
     * This function returns the title of the section based on the category enum.
     *
     * @param category - The P2P Contact category.
     * @return - The String for viewing as the section title
     */
    public final String getCategoryTitle(P2PContactCategoryEnum category) {
        // Any category without a case below leaves the title null, and a null category makes the
        // switch throw NullPointerException.
        String text = null;
        switch (category) {
            case LOCAL_CONTACT:
                text = Utils.getStringOrNull(R.string.p2p_phone_contacts);
                break;
            case POPMONEY_CONTACT:
                text = Utils.getStringOrNull(R.string.p2p_popmoney_contacts);
                break;
            case RECENT_CONTACT:
                text = Utils.getStringOrNull(R.string.p2p_recent_contacts);
        }
        return text;
    }

    /**
     * This should be called by the construcor to initialize instance variables
     *
     * @param context
     */
    public final void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // imageSize is taken from this drawable, so recent-contact photos are scaled to match the
        // icon.
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.p2p_profile_icon_small);
        imageSize = ImageUtils.getDrawableSize(drawable);

        Resources r = this.context.getResources();

        // applyDimension converts dp to pixels for this screen's density, and the int cast drops
        // any fraction.
        cellPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
        recentCellPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
    }

    @Override
    public int getPositionForSection(int section) {

        int size = sectionNames.size();

        // An out-of-range section is clamped, e.g. with two section names, section 5 becomes 1 and
        // -2 becomes 0.
        if (section >= size) {
            section = size - 1;
        } else if (section < 0) {
            section = 0;
        }

        int index = 0;

        int count = getCount();

        // Linear scan for the first row whose category title matches the section name, ignoring
        // case; if no row matches, 0 is returned.
        for (int i = 0; i < count; i++) {
            P2PContactEntry contactEntry = getItem(i);
            String sectionName = getCategoryTitle(contactEntry.getCategory());
            if (sectionNames.get(section).equalsIgnoreCase(sectionName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The position is clamped into 0..count-1 before the row is read.
        if (position >= getCount()) {
            position = getCount() - 1;
        } else if (position < 0) {
            position = 0;
        }

        P2PContactEntry contactEntry = getItem(position);

        String sectionName = getCategoryTitle(contactEntry.getCategory());

        // Exact-match lookup that returns -1 when the title is not in sectionNames, as happens
        // before notifyDataSetChanged has filled it.
        return sectionNames.indexOf(sectionName);
    }

    @Override
    public Object[] getSections() {
        // A new array is built on each call, so a later rebuild of sectionNames leaves arrays
        // handed out earlier unchanged.
        return sectionNames.toArray(new String[sectionNames.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final P2PContactEntry entry = getItem(position);

        // For a null entry the incoming view is returned untouched.
        if (entry != null) {

            if (P2PContactCategoryEnum.RECENT_CONTACT == entry.getCategory()) {
                // A new view is inflated for every row rather than reusing convertView, because
                // recent and other contacts use different layouts.
                convertView = inflater.inflate(R.layout.p2precent_list_cell, null);
                // In landscape only the right padding is replaced; the other three sides keep the
                // layout's values.
                if (Utils.isLandscape())
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                            recentCellPadding, convertView.getPaddingBottom());
                if (entry.getImageUri() != null) {
                    Bitmap b = ImageUtils.loadBitmap(context, entry.getImageUri());
                    // The photo is loaded from its URI and scaled to imageSize; if scaling yields
                    // null, the layout's default image stays.
                    Bitmap bitmap = ImageUtils.scaleBitmap(b, imageSize, true);
                    if (bitmap != null) {
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.contact_contactimage);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            } else {
                convertView = inflater.inflate(R.layout.p2pcontact_list_cell, null);

                if (Utils.isLandscape())
                    convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                            cellPadding, convertView.getPaddingBottom());
            }

            Typeface tf = FontAttributeHelper.getTypefaceByIndex(context, 13);

            TextView firstNameTextView = (TextView) convertView.findViewById(R.id.contact_firstname);
            TextView lastNameTextView = (TextView) convertView.findViewById(R.id.contact_lastname);
            TextView accountTextView = (TextView) convertView.findViewById(R.id.contact_info);

            firstNameTextView.setText(entry.getFirstName());
            firstNameTextView.setTypeface(tf);

            lastNameTextView.setText(entry.getLastName());
            lastNameTextView.setTypeface(tf);

            accountTextView.setText(entry.getContactTokenInfo());
            accountTextView.setTypeface(tf);

            ImageView accessory = (ImageView) convertView.findViewById(R.id.edit_arrow_btn);

            // A new listener per row captures that row's entry, so the edit callback receives the
            // contact shown in the tapped row.
            accessory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(P2PContactAdapter.this) != null) {
                        getListener(P2PContactAdapter.this).onEditContact(entry);
                    }
                }
            });
        }

        return convertView;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.ArrayAdapter#notifyDataSetChanged()
         */
    @Override
    public void notifyDataSetChanged() {
        // The base notify runs first, then sectionNames is rebuilt from the current entries in
        // list order.
        super.notifyDataSetChanged();

        // Cleared first so titles of categories no longer present drop out of the index.
        sectionNames.clear();

        int count = getCount();

        for (int i = 0; i < count; i++) {
            P2PContactEntry contactEntry = getItem(i);
            String title = getCategoryTitle(contactEntry.getCategory());
            // contains keeps only the first occurrence, so titles appear in the order first met,
            // e.g. titles A, A, B give [A, B]; a null title is kept once as well.
            if (!sectionNames.contains(title)) {
                sectionNames.add(title);
            }
        }
    }
}
