/*
 * Backs a RecyclerView of accounts that runs in two modes: in edit mode every account in
 * allAccounts is shown with a drag handle and an enable switch, and outside it only the accounts
 * whose quick balance flag is on are shown, taken from visibleAccounts. Drag moves arrive through
 * the ItemTouchAdapter callbacks and swap entries in allAccounts, while switch toggles write the
 * flag straight into the shared WearBalance objects; both set the changed flag. Toggles do not
 * rebuild visibleAccounts; exitEditMode does that after sorting enabled accounts first, so it must
 * run before the non-edit list reflects the edits. Callers read and reset the changed flag through
 * consumeChanged.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

import di.com.commonmodule.datacontainers.WearBalance;

import androidx.core.content.ContextCompat;

import app.support.AccountHelper;

import text.LabelResolver;

import listeners.ItemTouchAdapter;
import listeners.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuickBalanceSortingAdapter extends RecyclerView.Adapter<QuickBalanceSortingAdapter.AccountViewHolder> implements ItemTouchAdapter
{
    public final Context context;
    /**
     * Holds a subset of the same WearBalance objects as allAccounts, in allAccounts order; only
     * refreshVisibleAccounts rebuilds it.
     */
    public final List<WearBalance> visibleAccounts = new ArrayList<WearBalance>();
    /**
     * The adapter's own ArrayList, so sorting and swapping here never reorder the caller's list,
     * though the WearBalance elements are shared with it.
     */
    public final List<WearBalance> allAccounts = new ArrayList<WearBalance>();
    /**
     * Set by drag moves, switch toggles and sorts whose comparator reported a reorder; cleared
     * only by consumeChanged or setChanged.
     */
    public boolean changed = false;
    public boolean editMode;

    public int dragColor;
    public int fillColor;

    public QuickBalanceSortingAdapter(Context context, List<WearBalance> accounts, boolean editMode)
    {
        this.context = context;

        dragColor = ContextCompat.getColor(context, R.color.account_list_item_drag);
        fillColor = ContextCompat.getColor(context, R.color.account_list_item_fill);

        this.editMode = editMode;

        // A null list leaves the adapter empty instead of failing.
        if(accounts != null)
        {
            allAccounts.addAll(accounts);
        }
        // The initial visible list follows each account's flag as passed in.
        refreshVisibleAccounts();
    }

    /**
     * @return number of visible accounts
     */
    public int exitEditMode()
    {
        this.editMode = false;
        // Sorting comes before the refresh so visibleAccounts is rebuilt in the new order.
        sortEnabledFirst();
        int toReturn = refreshVisibleAccounts();
        // A full refresh is needed because getItemCount switches from the allAccounts size to the
        // visibleAccounts size.
        notifyDataSetChanged();

        return toReturn;
    }

    public void enterEditMode()
    {
        editMode = true;
        // The count grows to all accounts, and the rebind shows the drag handles and switches.
        notifyDataSetChanged();
    }

    public final void sortEnabledFirst()
    {
        EnabledFirstComparator comparator = new EnabledFirstComparator();
        // Collections.sort is stable, so accounts keep their relative order within each group: for
        // A off, B on, C on the result is B, C, A.
        Collections.sort(allAccounts, comparator);
        // The OR keeps a true left by earlier drags or toggles.
        changed = changed | comparator.wasReordered();

    }

    @Override
    public int getItemCount()
    {
        return (editMode ? allAccounts : visibleAccounts).size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.quick_balance_account_item, parent, false);
        return new AccountViewHolder(view, dragColor, fillColor);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position)
    {
        // getBalanceAt reads from the list matching the current mode.
        WearBalance balance = getBalanceAt(position);
        holder.bind(balance);

        if(editMode)
        {
            holder.dragHandle.setVisibility(View.VISIBLE);

            holder.enabledSwitch.setVisibility(View.VISIBLE);
            // bind has already set the switch state, so this listener only sees user toggles on
            // this row.
            holder.enabledSwitch.setOnCheckedChangeListener(new EnabledToggleListener(holder));
        }
        else
        {
            holder.dragHandle.setVisibility(View.GONE);
            holder.enabledSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder, int i)
    {
        // Nothing to do here.
    }

    @Override
    public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder)
    {
        // Both positions are read before the swap changes what they refer to.
        int fromPos = fromViewHolder.getAdapterPosition();
        int toPos = toViewHolder.getAdapterPosition();

        if (editMode)
        {
            // Drags report one step at a time, so repeated swaps of neighbouring positions move an
            // item across the list; nothing moves outside edit mode, although the method still
            // returns true.
            Collections.swap(allAccounts, fromPos, toPos);
            notifyItemMoved(fromPos, toPos);
            changed = true;
        }

        return true;
    }

    /**
     * Sets the flag on the given adapter and returns the same value; the toggle listener calls it
     * with the outer adapter.
     */
    public static boolean setChanged(QuickBalanceSortingAdapter view, boolean value)
    {
        view.changed = value;
        return value;
    }

    /**
     * One account row; the two colours give the dragged-row highlight and the normal background.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder
    {
        public final TextView accountNameText;
        public final TextView accountNumberText;
        public final Switch enabledSwitch;
        public final ImageView dragHandle;
        public final int dragColor;
        public final int fillColor;

        public WearBalance balance;

        public AccountViewHolder(View itemView, int dragColor, int fillColor)
        {
            super(itemView);
            this.dragColor = dragColor;
            this.fillColor = fillColor;

            accountNameText = (TextView) itemView.findViewById(R.id.account_name_text);
            accountNumberText = (TextView) itemView.findViewById(R.id.account_number_text);
            enabledSwitch = (Switch) itemView.findViewById(R.id.account_enabled_switch);
            dragHandle = (ImageView) itemView.findViewById(R.id.account_drag_handle);
        }

        @Override
        public void onItemSelected()
        {
            // Called by the touch helper when this row is picked up for dragging.
            itemView.setBackgroundColor(dragColor);
        }

        @Override
        public void onItemClear()
        {
            itemView.setBackgroundColor(fillColor);
        }

        public void disableQuickBalance()
        {
            // Writes to the WearBalance shared with allAccounts, so the change is seen by
            // refreshVisibleAccounts and the sort.
            balance.setQuickBalanceEnabled(false);
        }

        public void enableQuickBalance()
        {
            balance.setQuickBalanceEnabled(true);
        }

        public boolean isQuickBalanceEnabled()
        {
            return balance.isQuickBalanceEnabled();
        }

        public void bind(WearBalance balance)
        {
            this.balance = balance;

            String displayNumber = balance.getAccountNumber();
            // When member numbers are hidden, a number containing ":" is passed through
            // LabelResolver before display; other numbers are shown as they are.
            if(AccountHelper.isMemberNumberHidden())
            {
                if((displayNumber != null) && (displayNumber.contains(":")))
                {
                    displayNumber = LabelResolver.resolve(displayNumber, ":");
                }
            }

            accountNameText.setText(balance.getDisplayName());
            accountNumberText.setText(displayNumber);

            // The switch still carries the listener from an earlier bind, but since balance was
            // replaced first, the checked value matches the flag and that listener changes
            // nothing.
            enabledSwitch.setChecked(isQuickBalanceEnabled());

            // Resets the background so a recycled row that was mid-drag does not keep the drag
            // colour.
            itemView.setBackgroundColor(fillColor);
        }
    }

    /**
     * A position past the end is clamped to the last index, so for a list of 3, position 5 returns
     * the item at 2; an empty list gives index -1 and list.get throws.
     */
    public final WearBalance getBalanceAt(int position)
    {
        List<WearBalance> list = editMode ? allAccounts : visibleAccounts;
        if(position >= list.size())
        {
            position = list.size() - 1;
        }

        return list.get(position);
    }

    /**
     * @return the number of visible accounts.
     */
    public final int refreshVisibleAccounts()
    {
        // The list is cleared first so repeated calls do not add accounts twice.
        visibleAccounts.clear();

        for(WearBalance balance: allAccounts)
        {
            if(balance.isQuickBalanceEnabled())
            {
                visibleAccounts.add(balance);
            }
        }

        return visibleAccounts.size();
    }

    /**
     * Reads and resets the flag in one step, so each batch of changes is reported once.
     */
    public boolean consumeChanged()
    {
        boolean toReturn = changed;
        changed = false;

        return toReturn;
    }

    /**
     * Returns the live list, so changes the caller makes show up in the adapter.
     */
    public List<WearBalance> getAllAccounts()
    {
        return allAccounts;
    }

    /**
     * Orders quick balance enabled accounts before disabled ones and treats two accounts with the
     * same flag as equal.
     */
    public class EnabledFirstComparator implements Comparator<WearBalance>
    {
        /**
         * Set only when a comparison returns -1, an enabled lhs against a disabled rhs; a result
         * of 1 leaves it unchanged.
         */
        public boolean reordered = false;

        @Override
        public int compare(WearBalance lhs, WearBalance rhs)
        {
            int toReturn = 0;
            if(lhs.isQuickBalanceEnabled())
            {
                if(rhs.isQuickBalanceEnabled() == false)
                {
                    toReturn = -1;
                    reordered = true;
                }
            }
            else if(rhs.isQuickBalanceEnabled())
            {
                toReturn = 1;
            }

            return toReturn;
        }

        public boolean wasReordered()
        {
            return reordered;
        }
    }

    /**
     * Applies a switch change to the row's account and marks the adapter changed.
     */
    public class EnabledToggleListener implements CompoundButton.OnCheckedChangeListener
    {
        public final AccountViewHolder holder;

        public EnabledToggleListener(AccountViewHolder holder)
        {
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Acting only when the switch and the flag differ makes programmatic setChecked calls
            // that match the flag no-ops, so they do not set changed.
            if(isChecked && (!holder.isQuickBalanceEnabled()))
            {
                holder.enableQuickBalance();
                setChanged(QuickBalanceSortingAdapter.this, true);
            }
            else if((!isChecked) && (holder.isQuickBalanceEnabled()))
            {
                holder.disableQuickBalance();
                setChanged(QuickBalanceSortingAdapter.this, true);
            }
        }
    }
}
