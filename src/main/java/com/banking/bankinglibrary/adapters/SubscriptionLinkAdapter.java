/*
 * Feeds a list of alert subscription links, grouped by account, to a sticky-header list that also
 * supports a section index. The constructor records each distinct account identifier in first-seen
 * order together with its section ordinal, and header ids, header text and section lookups all
 * rely on that record. Each row is bound as editable or read-only depending on the link's
 * condition, with a push switch and, when push is on and a condition exists, the condition text.
 * Switch changes and condition taps go through one ChannelListener per link, reused across
 * recycled views, which updates the link and calls back the SubscriptionLinkListener. The update
 * methods change matching links in place and redraw only when a link matched.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.Switch;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import alerts.AlertSubscriptionManager;
import app.theme.BrandingColors;
import androidx.collection.SimpleArrayMap;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import listeners.SubscriptionLinkListener;

public class SubscriptionLinkAdapter extends ArrayAdapter<SubscriptionLink>
        implements StickyListHeadersAdapter, SectionIndexer {

    public final Context context;
    public final List<SubscriptionLink> links;
    public final LayoutInflater inflater;
    public final SubscriptionLinkListener listener;

    /**
     * Distinct account identifiers in the order first seen in links; an index into this list is a
     * section number.
     */
    public final List<String> sectionKeys;
    /**
     * Maps each account identifier to its section ordinal (0, 1, 2 and so on), not to the row
     * where that section starts.
     */
    public final Map<String, Integer> sectionStartPositions;
    /**
     * Gains one listener for each bound link that had none yet; the code here only adds to it.
     */
    public final List<ChannelListener> channelListeners;

    /**
     * Maps an account identifier to the display name used in headers and accessibility text; a
     * missing key gives null.
     */
    public final SimpleArrayMap<String, String> accountNames;

    public SubscriptionLinkAdapter(Context context, final SubscriptionLinkListener listener, int textViewResourceId,
                                   List<SubscriptionLink> links, SimpleArrayMap<String, String> accountNames) {
        // The same list is handed to ArrayAdapter, while getItem is overridden to read links
        // directly.
        super(context, textViewResourceId, links);
        this.listener = listener;
        this.links = links;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sectionKeys = new ArrayList<>();
        this.sectionStartPositions = new HashMap<>();
        this.channelListeners = new ArrayList<>();
        this.accountNames = accountNames;

        // position counts distinct accounts only; for links with accounts A, A, B, A the map gets
        // A→0 and B→1, and the last A row still belongs to section 0.
        int position = 0;
        for (SubscriptionLink s : links) {
            String accountId = s.getAccountIdentifier();
            if (!sectionKeys.contains(accountId)) {
                sectionKeys.add(accountId);
                sectionStartPositions.put(accountId, position);
                position += 1;
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header text is the account name for this row's link, or empty when the link is null; the
        // background uses the branding section-header color.
        SubscriptionLink link = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.push_notification_list_header, parent, false);
        }
        TextView headerText = (TextView) convertView.findViewById(R.id.account_name_header);
        String accountName = link != null ? accountNames.get(link.getAccountIdentifier()) : "";
        headerText.setText(accountName);
        headerText.setContentDescription(accountName);
        headerText.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Returns the section ordinal of the row's account, so all rows of one account share a
        // header id; a null link or an unknown identifier falls back to 0, the id of the first
        // section.
        SubscriptionLink link = getItem(i);
        Integer pos = link != null ? sectionStartPositions.get(link.getAccountIdentifier()) : null;
        return pos == null ? 0 : pos;
    }

    @Override
    public SubscriptionLink getItem(int index) {
        return links.get(index);
    }


    public List<SubscriptionLink> getLinks() {
        return this.links;
    }

    @Override
    public int getPositionForSection(int i) {
        // Clamps the section index into range; with 3 sections, 7 becomes 2 and -1 becomes 0. The
        // first row whose identifier equals that key is returned.
        int j = i >= sectionKeys.size() ? sectionKeys.size() - 1 : Math.max(i, 0);
        for (int x = 0; x < links.size(); x++) {
            SubscriptionLink link = links.get(x);
            // Matches with regard to case, like the case-sensitive indexOf in
            // getSectionForPosition. Two identifiers that differ only in case are separate
            // sections and resolve here to their own first rows.
            if (sectionKeys.get(j).equals(link.getAccountIdentifier())) {
                return x;
            }
        }
        // 0 is also the result when no row carries the key.
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // The row index is clamped the same way; indexOf returns -1 if the row's account was not
        // seen at construction.
        SubscriptionLink link = getItem(i >= links.size() ? links.size() - 1 : Math.max(i, 0));
        return link != null ? sectionKeys.indexOf(link.getAccountIdentifier()) : 0;
    }

    @Override
    public Object[] getSections() {
        // The section objects are the raw account identifiers, not the display names.
        return sectionKeys.toArray(new String[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.push_notification_list_cell, parent, false);
        }

        SubscriptionLink link = getItem(position);

        // A null link leaves the row showing whatever the recycled view last held.
        if (link != null) {
            // A non-editable condition selects the read-only binding; both bindings reset the
            // switch listener and the condition target before filling them.
            if (!link.getSubscriptionCondition().isEditable()) {
                bindReadOnlyRow(convertView, link);
            } else {
                bindEditableRow(convertView, link);
            }
        }

        return convertView;
    }

    // the view gets reused, so we need to maintain channel listeners
    public final ChannelListener channelListenerFor(SubscriptionLink link) {
        // Takes the first stored listener whose weakly held link is equal to this one and stops
        // there; otherwise it creates and stores a new one, so a link keeps the same listener
        // however often its row is rebound.
        ChannelListener channelListener = null;
        for (ChannelListener l : channelListeners) {
            if (channelListener != null) {
                break;
            }

            if (l.matchesLink(link)) {
                channelListener = l;
            }
        }

        if (channelListener == null) {
            channelListener = new ChannelListener(this, link);
            channelListeners.add(channelListener);
        }

        return channelListener;
    }

    public final void bindEditableRow(View rowView, SubscriptionLink link) {
        boolean pushNotifOn = link.isPushOn();
        boolean hasNoCondition = link.getSubscriptionCondition().hasNoCondition();
        String eventTypeLabel = AlertSubscriptionManager.getEventLabel(link.getEventType(), context);

        TextView eventTypeTextView = (TextView) rowView.findViewById(R.id.event_type_text);
        eventTypeTextView.setText(AlertSubscriptionManager.getEventName(link.getEventType(), context));

        ChannelListener listener = channelListenerFor(link);

        // set up switch and listener
        Switch pushSwitch = (Switch) rowView.findViewById(R.id.channel_switch);
        // Detaching the listener before setChecked stops this programmatic change from firing
        // onCheckedChanged on the listener left by the row's previous link.
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(pushNotifOn);
        pushSwitch.setOnCheckedChangeListener(listener);

        // clear condition click listener
        TextView conditionView = ((TextView) rowView.findViewById(R.id.condition_target));
        conditionView.setOnClickListener(null);

        String accountID = link.getAccountIdentifier();
        // accountName may be null when the identifier is missing from accountNames; it is still
        // passed into the content descriptions.
        String accountName = accountNames.get(accountID);

        // set control content description
        pushSwitch.setContentDescription(accountName);

        LinearLayout conditionLayout = ((LinearLayout) rowView.findViewById(R.id.condition_layout));


        // Condition controls appear only when push is on and the link has a condition. Since the
        // switch was just set from pushNotifOn, isChecked is true here and the on-variant string
        // is always chosen in this branch.
        if (pushNotifOn && !hasNoCondition) {
            int cellContentDescription = pushSwitch.isChecked() ?
                    R.string.notifications_accessibility_edit_switch_on :
                    R.string.notifications_accessibility_edit_switch_off;
            TextView conditionLabel = ((TextView) rowView.findViewById(R.id.condition_label));
            if (!TextUtils.isEmpty(eventTypeLabel)) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText(eventTypeLabel);
            } else {
                conditionLabel.setText("");
                conditionLabel.setVisibility(View.GONE);
            }
            // toggle condition UI visibility
            conditionView.setText(link.getSubscriptionCondition().getEditorValue());
            // The same ChannelListener handles the click, so a tap on the condition reaches
            // onEditLink through notifyLinkSelected.
            conditionView.setOnClickListener(listener);
            conditionView.setVisibility(View.VISIBLE);

            conditionView.setEnabled(true);
            conditionLayout.setVisibility(View.VISIBLE);

            // The format string receives the account name, event name, condition label and
            // condition value in that order; the label is empty when there is no event label.
            rowView.setContentDescription(Utils.getFormattedString(cellContentDescription, accountName,
                    eventTypeTextView.getText(), conditionLabel.getText(), conditionView.getText()));
            // set condition content description
            conditionView.setContentDescription(Utils.getFormattedString(
                    R.string.notifications_accessibility_edit, accountName,
                    eventTypeTextView.getText(), conditionLabel.getText(), conditionView.getText()));
        } else {
            // Here the switch may be on or off, because this branch also covers push on with no
            // condition.
            int cellContentDescription = pushSwitch.isChecked() ?
                    R.string.notifications_accessibility_switch_on :
                    R.string.notifications_accessibility_switch_off;
            conditionView.setEnabled(false);
            conditionView.setVisibility(View.GONE);
            conditionView.setText("");

            conditionLayout.setVisibility(View.GONE);
            rowView.setContentDescription(Utils.getFormattedString(cellContentDescription, accountName, eventTypeTextView.getText()));
        }
    }

    /**
     * Handles the switch the same way as the editable row, but the condition is shown only as text
     * in the label and never as a tappable target; the target is cleared and hidden on every bind.
     */
    public final void bindReadOnlyRow(View rowView, SubscriptionLink link) {
        boolean pushNotifOn = link.isPushOn();
        boolean hasNoCondition = link.getSubscriptionCondition().hasNoCondition();
        String eventTypeLabel = AlertSubscriptionManager.getEventLabel(link.getEventType(), context);

        TextView eventTypeTextView = (TextView) rowView.findViewById(R.id.event_type_text);
        eventTypeTextView.setText(AlertSubscriptionManager.getEventName(link.getEventType(), context));

        ChannelListener listener = channelListenerFor(link);

        // set up switch and listener
        Switch pushSwitch = (Switch) rowView.findViewById(R.id.channel_switch);
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(pushNotifOn);
        pushSwitch.setOnCheckedChangeListener(listener);

        // clear and hide the condition target
        TextView conditionView = ((TextView) rowView.findViewById(R.id.condition_target));
        conditionView.setOnClickListener(null);
        conditionView.setText("");
        conditionView.setVisibility(View.GONE);

        String accountID = link.getAccountIdentifier();
        String accountName = accountNames.get(accountID);
        // set control content description
        pushSwitch.setContentDescription(accountName);

        LinearLayout conditionLayout = ((LinearLayout) rowView.findViewById(R.id.condition_layout));

        if (pushNotifOn && !hasNoCondition) {
            int cellContentDescription = pushSwitch.isChecked() ?
                    R.string.notifications_accessibility_visible_switch_on :
                    R.string.notifications_accessibility_visible_switch_off;
            TextView conditionLabel = ((TextView) rowView.findViewById(R.id.condition_label));
            // With an event label the text is the label, a space, then the editor value; without
            // one only the editor value is shown, and the label is visible in both cases.
            if (!TextUtils.isEmpty(eventTypeLabel)) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText(eventTypeLabel + " " + link.getSubscriptionCondition().getEditorValue());
            } else {
                conditionLabel.setText(link.getSubscriptionCondition().getEditorValue());
                conditionLabel.setVisibility(View.VISIBLE);
            }
            // set row content description
            rowView.setContentDescription(Utils.getFormattedString(cellContentDescription, accountName,
                    eventTypeTextView.getText(), conditionLabel.getText()));

            // toggle condition UI visibility
            conditionLayout.setVisibility(View.VISIBLE);
        } else {
            int cellContentDescription = pushSwitch.isChecked() ?
                    R.string.notifications_accessibility_switch_on :
                    R.string.notifications_accessibility_switch_off;

            conditionLayout.setVisibility(View.GONE);
            rowView.setContentDescription(Utils.getFormattedString(cellContentDescription, accountName, eventTypeTextView.getText()));
        }
    }

    public final void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Called by ChannelListener after a switch change has already been written to the link.
     */
    public final void notifyLinkChanged(SubscriptionLink link) {
        listener.onLinkChanged(link);
    }

    public final void notifyLinkSelected(SubscriptionLink link) {
        if (listener != null) {
            listener.onEditLink(link);
        }
    }

    /**
     * Stops at the first link that matches by account and type and resets it from the given link.
     * The list keeps its own object, so existing ChannelListeners stay bound to it, and there is
     * no redraw when nothing matched.
     */
    public void updateLink(SubscriptionLink link) {
        boolean found = false;
        Iterator<SubscriptionLink> iter = links.iterator();
        while (!found && iter.hasNext()) {
            SubscriptionLink l = iter.next();
            if (l.isMatchingAccountAndType(link)) {
                found = true;
                l.reset(link);
            }
        }

        if (found) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only the first link with an equal, non-null subscription id is cleared; a null argument
     * matches nothing, because equals against null is false.
     */
    public void clearSubscriptionId(String subscriptionId) {
        boolean found = false;
        Iterator<SubscriptionLink> iter = links.iterator();
        while (!found && iter.hasNext()) {
            SubscriptionLink l = iter.next();
            if (l.getSubscriptionId() != null && l.getSubscriptionId().equals(subscriptionId)) {
                found = true;
                l.clearSubscriptionID();
            }
        }

        if (found) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Matches on subscription id instead of account and type; an incoming link with a null id
     * matches nothing.
     */
    public void updateLinkBySubscriptionId(SubscriptionLink link) {
        boolean found = false;
        Iterator<SubscriptionLink> iter = links.iterator();
        while (!found && iter.hasNext()) {
            SubscriptionLink l = iter.next();
            if (l.getSubscriptionId() != null && l.getSubscriptionId().equals(link.getSubscriptionId())) {
                found = true;
                l.reset(link);
            }
        }

        if (found) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holds the link and the adapter weakly, so a stored listener does not keep them alive by
     * itself; once either one is collected, the callbacks do nothing and matchesLink returns
     * false.
     */
    public static class ChannelListener implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        public WeakReference<SubscriptionLink> linkRef;

        public WeakReference<SubscriptionLinkAdapter> adapterRef;

        public ChannelListener(SubscriptionLinkAdapter adapter, SubscriptionLink link) {
            adapterRef = new WeakReference<>(adapter);
            linkRef = new WeakReference<>(link);
        }

        public boolean matchesLink(SubscriptionLink link) {
            SubscriptionLink ref = linkRef.get();
            return ref != null ? ref.equals(link) : false;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SubscriptionLink link = linkRef.get();
            SubscriptionLinkAdapter adapter = adapterRef.get();

            if (adapter != null && link != null) {
                // The update is skipped when the link already has this state, so a setChecked that
                // only restores the link's own value reports no change; after a real change the
                // link is updated, reported, and the list is redrawn.
                if (link.isPushOn() != isChecked) {
                    link.setPushOn(isChecked);
                    adapter.notifyLinkChanged(link);
                    adapter.refresh();
                }
            }
        }

        @Override
        public void onClick(View v) {
            SubscriptionLink link = linkRef.get();
            SubscriptionLinkAdapter adapter = adapterRef.get();

            if (link != null && adapter != null) {
                adapter.notifyLinkSelected(link);
            }
        }
    }
}
