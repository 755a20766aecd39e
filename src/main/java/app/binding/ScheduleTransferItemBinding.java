/*
 * Binds the item_schedule_transfer layout: a LinearLayout root holding amount, date, frequency,
 * from-account, to-account and memo texts, an inner list container, and a remove button with its
 * own text. inflate builds the tree detached and attaches it on request. bind resolves nine child
 * ids in order and throws a NullPointerException naming the first missing one. Otherwise it
 * returns a binding whose rootView and rootContainer are the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;

public final class ScheduleTransferItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final TextView fromAccountText;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView memoText;

  @NonNull
  public final TextView toAccountText;

  @NonNull
  public final LinearLayout removeButton;

  @NonNull
  public final TextView removeButtonText;

  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Six of the parameters are TextView, so a reordering among them still compiles; bind passes
   * them in this exact order.
   */
  public ScheduleTransferItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountText, @NonNull TextView dateText, @NonNull TextView frequencyText,
      @NonNull TextView fromAccountText, @NonNull LinearLayout listContainer,
      @NonNull LinearLayout rootContainer, @NonNull TextView memoText,
      @NonNull TextView toAccountText, @NonNull LinearLayout removeButton,
      @NonNull TextView removeButtonText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.dateText = dateText;
    this.frequencyText = frequencyText;
    this.fromAccountText = fromAccountText;
    this.listContainer = listContainer;
    this.memoText = memoText;
    this.toAccountText = toAccountText;
    this.removeButton = removeButton;
    this.removeButtonText = removeButtonText;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleTransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root instead of the parent; if attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_schedule_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTransferItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    missingId: {
      // Lookup order decides the message: if srt_date and srt_memo are both missing, srt_date is
      // named because its check runs first and breaks.
      id = R.id.srt_amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.srt_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.srt_frequency;
      TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.srt_from_account;
      TextView fromAccountText = ViewBindings.findChildViewById(rootView, id);
      if (fromAccountText == null) {
        break missingId;
      }

      id = R.id.srt_list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The cast sits between lookups, so a wrong root type throws ClassCastException only if the
      // first five ids were found.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.srt_memo;
      TextView memoText = ViewBindings.findChildViewById(rootView, id);
      if (memoText == null) {
        break missingId;
      }

      id = R.id.srt_to_account;
      TextView toAccountText = ViewBindings.findChildViewById(rootView, id);
      if (toAccountText == null) {
        break missingId;
      }

      id = R.id.transfer_remove_btn;
      LinearLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // This is the last required id; once it resolves, no path reaches the throw below.
      id = R.id.transfer_remove_btn_text;
      TextView removeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (removeButtonText == null) {
        break missingId;
      }

      // rootContainer is passed twice, as rootView and as rootContainer, so both fields refer to
      // the same view.
      return new ScheduleTransferItemBinding(rootContainer, amountText, dateText,
          frequencyText, fromAccountText, listContainer, rootContainer, memoText, toAccountText,
          removeButton, removeButtonText);
    }
    // id still holds the failed lookup's id; getResourceName renders it as package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
