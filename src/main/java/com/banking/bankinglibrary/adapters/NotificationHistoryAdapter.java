/*
 * Shows notification messages grouped by their section string, both as sticky headers and through
 * SectionIndexer for fast scrolling. initialize keeps the item list, loads the read and unread
 * typefaces and collects the distinct section names in first-seen order; the three indexer methods
 * work from those names. A row uses one of two layouts chosen by message type, and the layout id
 * is stored as the view's tag so getView can tell whether a recycled view fits. The category text
 * uses one typeface for unread messages and another for read ones.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;
import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.utils.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NotificationHistoryAdapter extends ArrayAdapter<BaseMessage> implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * The same list that is handed to ArrayAdapter; getItem and the indexer methods read from it.
     */
    public List<BaseMessage> sections;
    public LayoutInflater inflater;
    /**
     * Distinct section names in order of first appearance, and an index into this list is the
     * section number used by SectionIndexer. For example, messages in sections A, A, B, A give [A,
     * B].
     */
    public final ArrayList<String> sectionNames = new ArrayList<>();
    public Typeface unreadTypeface;
    public Typeface readTypeface;

    public NotificationHistoryAdapter(Context context, int rowResId, List<BaseMessage> items) {
        super(context, rowResId, items);

        initialize(context, items);
    }

    /**
     * The tag is compared with the boxed layout id, so a null tag or a tag of any other type never
     * matches.
     */
    public static boolean matchesTag(int layoutResId, Object tag) {
        return tag != null && tag.equals(layoutResId);
    }

    /**
     * NO_MESSAGES_NOTIFICATION gets the "none" cell and every other type gets the normal list
     * cell.
     */
    public static int getLayoutForType(AppConstants.MessageTypeEnum type) {
        return AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION != type ?
                R.layout.notification_history_list_cell :
                R.layout.notification_history_none_cell;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        BaseMessage notification = getItem(position);

        View view = convertView;
        // A null message returns convertView untouched.
        if (null != notification) {
            if (view == null) {
                view = inflater.inflate(R.layout.notification_history_list_header, parent, false);
            }

            TextView title = (TextView) view.findViewById(R.id.notification_history_info_header);
            View headerTop = view.findViewById(R.id.notification_history_header_top);

            // A message with an empty section hides both the title and the top strip. Visibility
            // is set in both branches because header views are recycled.
            if (!TextUtils.isEmpty(notification.getSection())) {
                headerTop.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                title.setText(notification.getSection());
                title.setContentDescription(notification.getSection());
                title.setBackgroundColor(BrandingColors.getSectionHeaderColor());
            } else {
                headerTop.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        long id = 0;
        BaseMessage message = getItem(position);
        if (null != message) {
            // The header id is the hash of the section string, so messages with equal sections
            // share a header, and a null message gets id 0.
            id = message.getSection().hashCode();
        }

        return id;
    }

    @Override
    public BaseMessage getItem(int position) {
        return sections.get(position);
    }

    public final void initialize(Context context, List<BaseMessage> items) {
        sections = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        unreadTypeface = FontAttributeHelper.getTypefaceByIndex(context, 11);
        readTypeface = FontAttributeHelper.getTypefaceByIndex(context, 9);

        // Builds sectionNames with one pass over the messages; contains is a case-sensitive linear
        // search.
        for (Iterator<BaseMessage> it = sections.iterator(); it.hasNext(); ) {
            BaseMessage notification = it.next();
            String name = notification.getSection();
            if (!sectionNames.contains(name)) {
                sectionNames.add(name);
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        int pos = 0;
        // An out-of-range section number is first clamped into 0 to size minus 1. The result is
        // the first message whose section matches, ignoring case, or 0. For example, with names
        // [A, B] and messages A, A, B, section 1 and section 5 (clamped to 1) both give 2.
        if (section < 0) {
            section = 0;
        } else if (section >= sectionNames.size()) {
            section = sectionNames.size() - 1;
        }

        for (int i = 0; i < sections.size(); i++) {
            BaseMessage notification = sections.get(i);
            if (sectionNames.get(section).equalsIgnoreCase(notification.getSection())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int pos) {
        int position = 0;
        // The position is clamped into 0 to size minus 1, and the result is that message's index
        // in sectionNames, which is -1 if the name is absent. For example, with messages A, A, B,
        // position 2 gives 1.
        if (pos < 0) {
            pos = 0;
        } else if (pos >= sections.size()) {
            pos = sections.size() - 1;
        }

        BaseMessage notification = getItem(pos);

        if (null != notification) {
            position = sectionNames.indexOf(notification.getSection());
        }
        return position;
    }

    @Override
    public Object[] getSections() {
        // The array is sized exactly, so toArray fills it and returns it.
        String[] dest = new String[sectionNames.size()];
        return sectionNames.toArray(dest);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessage notification = getItem(position);

        View view = convertView;
        if (null != notification) {
            int typeViewType = getLayoutForType(notification.getMessageType());

            // A new view is inflated when there is none or when the recycled view was made for the
            // other layout, and its tag then records the layout id.
            if (view == null || !matchesTag(typeViewType, view.getTag())) {
                view = inflater.inflate(typeViewType, parent, false);
                view.setTag(typeViewType);
            }

            // Only the normal cell is filled; the "none" cell shows its layout content as it is.
            if (view.getTag().equals(R.layout.notification_history_list_cell)) {
                TextView summary = (TextView) view.findViewById(R.id.notification_text);
                TextView category = (TextView) view.findViewById(R.id.notification_category);
                category.setText(notification.getNotificationCategory());
                if (notification.isUnreadState()) {
                    category.setTypeface(unreadTypeface);
                } else {
                    category.setTypeface(readTypeface);
                }
                summary.setText(notification.getNotificationText());
            }
        }

        return view;
    }
}
