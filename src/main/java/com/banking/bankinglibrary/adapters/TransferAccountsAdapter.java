/*
 * Shows transfer accounts and recipients in one `RecyclerView`, adding "ACCOUNTS" and "RECIPIENT"
 * header rows into the caller's list. Each row uses one layout holding several sub-layouts; the
 * holder reveals the one matching the item type. In mode 101, recipient rows can be selected by
 * long press or by swipe (through `onItemClear`). Selecting a recipient shows its remove button
 * and records that row as `pendingHolder`. `collapseExpandedRow` animates the pending row to 1 px,
 * then reports `onCollapsed`; `restoreExpandedHeight` sets it back to wrap content. The shared
 * item flags `selected` and `removePressed` carry state between touches, clicks and rebinds.
 */
package com.banking.bankinglibrary.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.support.AccessibilityHelper;
import app.support.AccountHelper;
import app.theme.BrandingColors;
import app.transfer.ui.TransferHeaderItem;
import app.transfer.ui.TransferListItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import listeners.ItemTouchAdapter;

public class TransferAccountsAdapter extends RecyclerView.Adapter<TransferAccountsAdapter.RowViewHolder> implements ItemTouchAdapter {

	public interface TransferListener {
		void onRowClicked (int mode, TransferListItem info);
		void onCollapsed ();

		void onAddRecipientClicked();

		void onRecipientSelected(TransferListItem targetRecipient);
	}

	public Context context;
	public LayoutInflater inflater;
	public List<TransferListItem> items;

	public RowViewHolder pendingHolder;
	public int mode;
	public TransferListener listener;
	public View expandedView;

	public TransferAccountsAdapter (final Context context, final TransferListener listener, final List<TransferListItem> displayItems,
		final int mode) {
		configure(context, listener, displayItems, mode);
	}

	/**
	 * Mutates the list in place, so the caller's list gains the headers and each call adds them
	 * again. Example: [A, B, R1, R2] where R1 is the first "RECIPIENT" item gives i = 2 and
	 * `recipientHeaderIndex` = 3. Inserting "ACCOUNTS" at 0 gives [H, A, B, R1, R2], then
	 * "RECIPIENT" at 3 gives [H, A, B, H, R1, R2]. If the list starts with a recipient, only the
	 * recipient header is added, at 0. If it has no recipient, only the accounts header is added.
	 */
	public final void insertSectionHeaders () {
		if(items != null && items.size() > 0) {
			int accountsHeaderIndex = 0;
			int recipientHeaderIndex = -1;
			for(int i = 0; i< items.size(); i++) {
				if("RECIPIENT".equals(items.get(i).getCategory())) {
					if(i == 0) {
						// No accounts precede the recipients
						accountsHeaderIndex = -1;
						recipientHeaderIndex = 0;
					}
					else {
						// The accounts header is inserted first and shifts this row by one
						recipientHeaderIndex = i + 1;
					}
					break;
				}
			}
			if(accountsHeaderIndex != -1) {
				items.add(accountsHeaderIndex, new TransferHeaderItem("ACCOUNTS"));
			}
			if(recipientHeaderIndex != -1) {
				items.add(recipientHeaderIndex, new TransferHeaderItem("RECIPIENT"));
			}
		}
	}

	public void setItems(List<TransferListItem> displayItems) {
		this.items = displayItems;
		insertSectionHeaders();
		notifyDataSetChanged();
	}

	@Override public int getItemCount () {
		return items.size();
	}

	/**
	 * Clamps out-of-range positions into the list. Example: with 5 items, position 7 reads item 4.
	 * A null item maps to type 0, the account row.
	 */
	@Override public int getItemViewType(final int position) {
		int pos = position;
		if (pos < 0) {
			pos = 0;
		} else if (items.size() <= pos) {
			pos = items.size() - 1;
		}

		final TransferListItem item = items.get(pos);
		return null != item ? item.getType() : 0;
	}


	/**
	 * Swipes act only on holders whose `recipientRow` flag is set by `updateRecipientFlag`;
	 * `resetViews` clears it on every bind.
	 */
	@Override
	public void onItemClear(RecyclerView.ViewHolder viewHolder, final int direction) {
		final RowViewHolder holder = (RowViewHolder) viewHolder;

		if (holder.isRecipientRow()) {
			holder.handleSelectionAction(direction);
		}
	}


	// Implements ItemTouchAdapter
	@Override
	public boolean onItemMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
							  final RecyclerView.ViewHolder target) {
		// Dragging never reorders rows.
		return false;
	}

	public final View getPendingItemView () {
		// `pendingHolder` is set when a selected recipient is bound, and cleared when that holder
		// is rebound.
		return null == pendingHolder ? null : pendingHolder.itemView;
	}

	/**
	 * Only recipient rows (type 1) act here. A tap keeps the row selected and reports it only if
	 * the remove button was pressed first (`removePressed`) and a listener exists. Otherwise the
	 * tap deselects everything. `removePressed` is reset afterwards so the next tap starts clean.
	 */
	public void handleRowTap(final TransferListItem info) {
		if (1 == info.getType()) {
			if (info.isRemovePressed() && null != listener) {
				info.setSelected(true);
				listener.onRecipientSelected(info);
				deselectOthers(info);
			} else {
				info.setSelected(false);
				clearSelection();
			}
			info.setRemovePressed(false);
		} else {
			info.setSelected(false);
		}
	}

	public final void configure(final Context context, final TransferListener listener, final List<TransferListItem> displayItems, final int mode) {
		this.context = context;
		this.listener = listener;
		this.items = displayItems;
		// `insertSectionHeaders` runs after `items` is assigned because it edits that list.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
		insertSectionHeaders();
	}

	@Override public void onBindViewHolder(final RowViewHolder holder, final int position) {
		final TransferListItem listItem = items.get(position);

		// A recycled holder that was pending no longer shows that row; `bindContent` sets it again
		// if the new item is a selected recipient.
		if (holder.equals(pendingHolder)) {
			pendingHolder = null;
		}
		holder.resetViews();
		holder.bind(mode, listItem, position);
	}



	@Override public RowViewHolder onCreateViewHolder (final ViewGroup parent, final int viewType) {
		RowViewHolder rowView;
		final View view;
		// Type 94 is the section header with its own layout and holder; every other type shares
		// the row layout. With accessibility on, long click becomes the way to toggle selection.
		if (94 != viewType) {
			view = LayoutInflater.from(context).inflate(R.layout.transfer_accounts_list_row, parent, false);
			rowView = new RowViewHolder(view);
			view.setOnClickListener(rowView);
			if (AccessibilityHelper.isAccessibilityEnabled(Utils.getAppContext())) {
				view.setLongClickable(true);
				view.setOnLongClickListener(rowView);
			}
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.account_list_header, parent, false);
			rowView = new HeaderViewHolder(view);
		}

		return rowView;
	}

	/**
	 * With no pending row, collapse is reported at once. Otherwise the row is stored as
	 * `expandedView` so `restoreExpandedHeight` can undo the shrink, and `onCollapsed` fires when
	 * the animation ends.
	 */
	public void collapseExpandedRow () {
		final View view = getPendingItemView();
		if (null == view) {
			listener.onCollapsed();
		} else {
			setExpandedView(view);
			new RowCollapseAnimator(view).animateCollapse();
		}
	}
	public void restoreExpandedHeight () {
		if (null != expandedView) {
			final ViewGroup.LayoutParams params = expandedView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			expandedView.setLayoutParams(params);
			expandedView = null;
		}
	}

	public final void clearSelection() {
		deselectOthers(null);
	}

	/**
	 * Acts only in mode 101. Passing null deselects every row. The full refresh rebinds all rows,
	 * so remove buttons follow the new flags.
	 */
	public final void deselectOthers(final TransferListItem selected) {
		if (101 == mode && null != items) {
			for (final TransferListItem item : items) {
				if (item.isSelected() && !item.equals(selected)) {
					item.setSelected(false);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	public final void setExpandedView (final View view) {
		expandedView = view;
	}

	public class RowCollapseAnimator {

		/**
		 * Collapse duration in milliseconds.
		 */
		public final long duration = 200;
		public final View view;
		public final ViewGroup.LayoutParams params;

		public RowCollapseAnimator (final View view) {
			this.view = view;
			params = view.getLayoutParams();
		}

		public void animateCollapse () {
			// Animates height from the current value to 1, e.g. 120 px to 1 px over 200 ms,
			// writing into the captured layout params on every frame.
			final ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(duration);
			anim.addListener(new AnimatorListenerAdapter() {
								 @Override public void onAnimationEnd (Animator animation) {
									 listener.onCollapsed();
								 }
							 }
			);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate (ValueAnimator valueAnimator) {
					params.height = (Integer) valueAnimator.getAnimatedValue();
					view.setLayoutParams(params);
				}
			});
			anim.start();
		}
	}

	/**
	 * Attached to a selected recipient's remove button. Press marks the item, release triggers the
	 * button's click (which goes to the row's `onClick`, then `handleRowTap`), and cancel unmarks
	 * it. It returns true for every event, so the button's own click is reached only through
	 * `performClick`.
	 */
	public class RemoveTouchListener implements View.OnTouchListener {

		public final TransferListItem item;

		public RemoveTouchListener(final TransferListItem item) {
			this.item = item;
		}

		@Override
		public boolean onTouch(final View view, final MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (null != item) {
						item.setRemovePressed(true);
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					view.performClick();
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					if (null != item) {
						item.setRemovePressed(false);
					}
					break;
				}
			}
			return true;
		}
	}

	/**
	 * The constructor calls `findViews` and `resetViews`, which subclasses override.
	 */
	public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		// Accounts row view
		public View accountRowView;

		// Recipient row view
		public View recipientRowView;
		public View removeButton;

		// Add recipient row view
		public View addRecipientRowView;

		// Blocking row view
		public View blockingRowView;

		/**
		 * Copied from the adapter in `bind`. `onClick` reads this copy, while `bindContent` and
		 * `deselectOthers` read the adapter's `mode`.
		 */
		public int mode;
		public TransferListItem item;
		public int position;
		public boolean recipientRow;

		public RowViewHolder (final View view) {
			super(view);
			findViews(view);
			resetViews();
		}

		public void bindContent (final TransferListItem item) {
			// Switches on `this.item`, so `bind` must set the field before calling this.
			switch (this.item.getType()) {
				case 0: {
					accountRowView.setVisibility(View.VISIBLE);

					final TextView routingAccountInfo = (TextView) accountRowView.findViewById(R.id.account_number);
					final TextView displayName = (TextView) accountRowView.findViewById(R.id.account_name);
					final TextView runningBalance = (TextView) accountRowView.findViewById(R.id.account_amount);
					final TextView regDMessage = (TextView) accountRowView.findViewById(R.id.reg_d_message);

					final String displayNameText = item.getDisplayName();
					displayName.setText(displayNameText);
					displayName.setContentDescription(displayNameText);

					final String routingAccountInfoText = item.getDisplayNumber();
					routingAccountInfo.setText(routingAccountInfoText);
					routingAccountInfo.setContentDescription(routingAccountInfoText);

					regDMessage.setVisibility(View.GONE);

					// The Reg D notice applies only in mode 100, where the item's target is
					// assumed to be an `Account`.
					if (100 == TransferAccountsAdapter.this.mode) {
						final Account account = (Account)item.getTarget();
						if (AccountHelper.hasRegD(account)) {
							final String regDMessageText = AccountHelper.buildRegDText(account);
							if (!TextUtils.isEmpty(regDMessageText)) {
								regDMessage.setText(regDMessageText);
								regDMessage.setVisibility(View.VISIBLE);
							}
						}
					}

					final TransferUtils.StringPair balances = item.describe(context);

					runningBalance.setText(balances.first);
					runningBalance.setContentDescription(balances.second);
					break;
				}
				case 1: {
					recipientRowView.setVisibility(View.VISIBLE);

					final String recipientNameText = item.getDisplayName();
					final TextView recipientNameView = (TextView) recipientRowView.findViewById(R.id.recipient_name);
					recipientNameView.setText(recipientNameText);
					recipientNameView.setContentDescription(recipientNameText);

					// With accessibility on, the row's description announces deletion instead of
					// wiring the touch listener. A long-click selection is then confirmed by a
					// click, which sets `removePressed` in `onClick`.
					if (item.isSelected()) {
						removeButton.setVisibility(View.VISIBLE);
						if (AccessibilityHelper.isAccessibilityEnabled(inflater.getContext())) {
							recipientRowView.setContentDescription(Utils
								.getFormattedString(R.string.intra_fi_delete_recipient_name_message,
									item.getDisplayName()));
						} else {
							removeButton.setOnTouchListener(new RemoveTouchListener(item));
							removeButton.setOnClickListener(this);
						}
						pendingHolder = this;
					} else {
						removeButton.setVisibility(View.INVISIBLE);
						recipientRowView.setContentDescription(null);
					}
					break;
				}
				// Type 90 is the add-recipient row, 93 is a loading row, and 91 and 92 show the
				// item's display name as error text.
				case 90: {
					final View layout = addRecipientRowView.findViewById(R.id.add_recipient_row_layout);
					layout.setVisibility(View.VISIBLE);
					break;
				}
				case 93: {
					final View layout = blockingRowView.findViewById(R.id.blocking_row_layout);
					layout.setVisibility(View.VISIBLE);
					blockingRowView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
					blockingRowView.findViewById(R.id.error_view).setVisibility(View.GONE);
					break;
				}
				case 91:
				case 92: {
					final View layout = blockingRowView.findViewById(R.id.blocking_row_layout);
					layout.setVisibility(View.VISIBLE);
					blockingRowView.findViewById(R.id.loading_view).setVisibility(View.GONE);
					final TextView errorView = (TextView) blockingRowView.findViewById(R.id.error_view);
					final String text = item.getDisplayName();
					errorView.setVisibility(View.VISIBLE);
					errorView.setText(text);
					errorView.setContentDescription(text);
					break;
				}
				default:
					break;
			}
		}

		/**
		 * Start or left selects the recipient and clears the others; end or right deselects all.
		 * Swiping toward the current state does nothing.
		 */
		public void handleSelectionAction(final int direction) {
			if (1 == item.getType()) {
				if (ItemTouchHelper.START == direction || ItemTouchHelper.LEFT == direction) {
					// Single item is selected
					if (!item.isSelected()) {
						item.setSelected(true);
						deselectOthers(item);
					}
				} else if (ItemTouchHelper.END == direction || ItemTouchHelper.RIGHT == direction) {
					if (item.isSelected()) {
						item.setSelected(false);
						clearSelection();
					}
				}
			}
		}

		public void findViews (final View v) {
			accountRowView = v.findViewById(R.id.account_row_layout);
			recipientRowView = v.findViewById(R.id.recipient_row_layout);
			addRecipientRowView = v.findViewById(R.id.add_recipient_row_layout);
			blockingRowView = v.findViewById(R.id.blocking_row_layout);
			removeButton = v.findViewById(R.id.recipient_remove_btn);
		}

		public boolean isRecipientRow() {
			return recipientRow;
		}

		public void updateRecipientFlag() {
			recipientRow = (1 == item.getType());
		}

		public void bind (final int mode, final TransferListItem item, final int position) {
			this.mode = mode;
			this.item = item;
			this.position = position;

			bindContent(item);
		}

		/**
		 * Hides every sub-layout and detaches the remove-button listeners, so a recycled holder
		 * keeps nothing from its previous item.
		 */
		public void resetViews () {
			recipientRow = false;

			// All rows are invisible initially
			accountRowView.setVisibility(View.GONE);

			recipientRowView.setVisibility(View.GONE);
			addRecipientRowView.setVisibility(View.GONE);
			blockingRowView.setVisibility(View.GONE);

			if (null != removeButton) {
				removeButton.setOnTouchListener(null);
				removeButton.setOnClickListener(null);
				removeButton.setVisibility(View.GONE);
			}
		}

		@Override public void onClick(final View view) {
			// Only mode 101 handles the add-recipient row and selection taps; other modes report
			// every click as a row click.
			if (101 == mode) {
				if (90 == item.getType()) {
					listener.onAddRecipientClicked();
				} else if (item.isSelected()) {
					if (AccessibilityHelper.isAccessibilityEnabled(Utils.getAppContext())) {
						if (item.isSelected()) {
							item.setRemovePressed(true);
						}
					}
					handleRowTap(item);
				} else {
					listener.onRowClicked(mode, item);
				}
			} else {
				listener.onRowClicked(mode, item);
			}
		}

		/**
		 * Toggles recipient selection and consumes the event; other row types return false so the
		 * long press is not consumed.
		 */
		@Override public boolean onLongClick(final View v) {
			if (1 == item.getType()) {
				if (!item.isSelected()) {
					item.setSelected(true);
					deselectOthers(item);
				} else {
					item.setSelected(false);
					clearSelection();
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * `super(view)` calls these overrides before this class's own fields are set up. `headerText`
	 * is assigned during that call, so giving it a field initializer would overwrite it
	 * afterwards.
	 */
	public class HeaderViewHolder extends RowViewHolder {

		public TextView headerText;

		public HeaderViewHolder (final View view) {
			super(view);
		}

		@Override public void bindContent (final TransferListItem item) {
			headerText.setText(item.getDisplayName());
		}

		@Override public void findViews (final View v) {
			headerText = (TextView) v.findViewById(R.id.account_info_header);
			headerText.setBackgroundColor(BrandingColors.getSectionHeaderColor());
		}

		@Override public void resetViews () {
			headerText.setVisibility(View.VISIBLE);
		}
	}
}
