/*
 * Holds typed references to the views of one account-preference row. inflate builds the row layout
 * without attaching it, optionally adds it to the parent, then hands the root to bind. bind looks
 * up each required child by ID, in a fixed order, inside a labelled block. The first child not
 * found breaks out of that block, and the ID recorded at that moment becomes a resource name in
 * the NullPointerException message.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.settings.R;
import com.banking.settings.accountpreferences.views.AccountPreferencesItemLayout;
import com.banking.settings.accountpreferences.views.DragAccountImageView;
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountPreferenceItemBinding implements ViewBinding {
  public final AccountPreferencesItemLayout root;

  /**
   * This is the same object as root, because bind casts rootView itself for both fields.
   */
  public final AccountPreferencesItemLayout itemLayout;

  public final DragAccountImageView dragHandle;

  public final TextView jointAccountInfo;

  public final TextView accountNameAndNumber;

  public final TextInputEditText nicknameInput;

  public final TextInputLayout nicknameLayout;

  public final View separator;

  public final ShowHideAccountImageView showHideToggle;

  public AccountPreferenceItemBinding(AccountPreferencesItemLayout rootView,
      AccountPreferencesItemLayout itemLayout, DragAccountImageView dragHandle,
      TextView jointAccountInfo, TextView accountNameAndNumber, TextInputEditText nicknameInput,
      TextInputLayout nicknameLayout, View separator, ShowHideAccountImageView showHideToggle) {
    this.root = rootView;
    this.itemLayout = itemLayout;
    this.dragHandle = dragHandle;
    this.jointAccountInfo = jointAccountInfo;
    this.accountNameAndNumber = accountNameAndNumber;
    this.nicknameInput = nicknameInput;
    this.nicknameLayout = nicknameLayout;
    this.separator = separator;
    this.showHideToggle = showHideToggle;
  }

  @Override
  public AccountPreferencesItemLayout getRoot() {
    return root;
  }

  public static AccountPreferenceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the view separately keeps attaching under this method's control;
    // when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.account_preference_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountPreferenceItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the item layout, so a root of any other type fails here
      // with a ClassCastException rather than the missing-ID error.
      AccountPreferencesItemLayout itemLayout = (AccountPreferencesItemLayout) rootView;

      // id is set before each lookup, so after a break it still names the view that was not found.
      id = R.id.ic_reorder;
      DragAccountImageView dragHandle =
          (DragAccountImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.jointAccountInfo;
      TextView jointAccountInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (jointAccountInfo == null) {
        break missingId;
      }

      id = R.id.pref_account_name_and_number;
      TextView accountNameAndNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accountNameAndNumber == null) {
        break missingId;
      }

      id = R.id.pref_account_nickname;
      TextInputEditText nicknameInput =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.pref_account_nickname_layout;
      TextInputLayout nicknameLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.show_hide;
      ShowHideAccountImageView showHideToggle =
          (ShowHideAccountImageView) ViewBindings.findChildViewById(rootView, id);
      if (showHideToggle == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded.
      return new AccountPreferenceItemBinding((AccountPreferencesItemLayout) rootView, itemLayout,
          dragHandle, jointAccountInfo, accountNameAndNumber, nicknameInput, nicknameLayout,
          separator, showHideToggle);
    }
    // Example: if the jointAccountInfo lookup returns null, id still holds R.id.jointAccountInfo,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
