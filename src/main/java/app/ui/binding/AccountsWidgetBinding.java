/*
 * Holds direct references to the views of the accounts widget layout, so callers reach them
 * without repeated id lookups. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up each required child, wraps the two grouping rows through
 * GroupViewBinding.bind, and passes everything to the constructor. bind either returns a binding
 * with every field set or throws a NullPointerException naming the first view it could not find.
 * The root itself must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.banking.accounts.ui.AccountsWidgetLoadingView;
import com.banking.accounts.ui.TextCardView;
import com.banking.accounts.ui.VerticalIconTitleDescriptionView;

public final class AccountsWidgetBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it.
   */
  public final LinearLayout rootLayout;

  /**
   * The same LinearLayout object as rootLayout, not a separate child; bind fills both fields from
   * the one cast root view.
   */
  public final LinearLayout containerLayout;

  public final AccountsWidgetLoadingView accountsWidgetLoadingView;

  /**
   * Built by GroupViewBinding.bind from the view with id externalAccountsGroupingRow, not from a
   * view with an id of its own.
   */
  public final GroupViewBinding externalAccountsGrouping;

  public final RecyclerView externalAccountsList;

  public final AccountsWidgetLoadingView externalAccountsWidgetLoadingView;

  public final VerticalIconTitleDescriptionView externalVerticalIconTitleDescriptionView;

  public final RecyclerView favoriteAccountsList;

  public final GroupViewBinding otherAccountsGrouping;

  public final RecyclerView otherAccountsList;

  public final TextCardView regDDTextCardView;

  public final TextCardView utilityCardView;

  public final View utilityCardViewDivider;

  public final VerticalIconTitleDescriptionView verticalIconTitleDescriptionView;

  /**
   * Stores the views as given without checking them; bind calls it only after every lookup has
   * succeeded, so instances made through bind hold no null fields.
   */
  public AccountsWidgetBinding(LinearLayout rootLayout, LinearLayout containerLayout,
      AccountsWidgetLoadingView accountsWidgetLoadingView,
      GroupViewBinding externalAccountsGrouping, RecyclerView externalAccountsList,
      AccountsWidgetLoadingView externalAccountsWidgetLoadingView,
      VerticalIconTitleDescriptionView externalVerticalIconTitleDescriptionView,
      RecyclerView favoriteAccountsList, GroupViewBinding otherAccountsGrouping,
      RecyclerView otherAccountsList, TextCardView regDDTextCardView,
      TextCardView utilityCardView, View utilityCardViewDivider,
      VerticalIconTitleDescriptionView verticalIconTitleDescriptionView) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.accountsWidgetLoadingView = accountsWidgetLoadingView;
    this.externalAccountsGrouping = externalAccountsGrouping;
    this.externalAccountsList = externalAccountsList;
    this.externalAccountsWidgetLoadingView = externalAccountsWidgetLoadingView;
    this.externalVerticalIconTitleDescriptionView = externalVerticalIconTitleDescriptionView;
    this.favoriteAccountsList = favoriteAccountsList;
    this.otherAccountsGrouping = otherAccountsGrouping;
    this.otherAccountsList = otherAccountsList;
    this.regDDTextCardView = regDDTextCardView;
    this.utilityCardView = utilityCardView;
    this.utilityCardViewDivider = utilityCardViewDivider;
    this.verticalIconTitleDescriptionView = verticalIconTitleDescriptionView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters, then adds the
   * root to parent itself when attachToParent is true; in that case parent must not be null, or
   * addView throws.
   */
  public static AccountsWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.accounts_widget_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountsWidgetBinding bind(View rootView) {
    // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
    // rather than with the missing-view error.
    LinearLayout containerLayout = (LinearLayout) rootView;
    // id always holds the id of the lookup in progress, so when a check breaks out of the block,
    // the code after it reports exactly that view.
    int id = R.id.accountsWidgetLoadingView;
    // Each break leaves this labelled block and falls through to the throw below; reaching the
    // return means all twelve children were found.
    missingId: {
      AccountsWidgetLoadingView accountsWidgetLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (accountsWidgetLoadingView == null) {
        break missingId;
      }
      id = R.id.externalAccountsGroupingRow;
      View externalAccountsGrouping = ViewBindings.findChildViewById(rootView, id);
      if (externalAccountsGrouping == null) {
        break missingId;
      }
      // Wrapping happens right after the row is found and before the next lookup, so a later
      // missing view still aborts the whole bind.
      GroupViewBinding binExternalAccountsGrouping = GroupViewBinding.bind(externalAccountsGrouping);
      id = R.id.externalAccountsList;
      RecyclerView externalAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (externalAccountsList == null) {
        break missingId;
      }
      id = R.id.externalAccountsWidgetLoadingView;
      AccountsWidgetLoadingView externalAccountsWidgetLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (externalAccountsWidgetLoadingView == null) {
        break missingId;
      }
      id = R.id.externalVerticalIconTitleDescriptionView;
      VerticalIconTitleDescriptionView externalVerticalIconTitleDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (externalVerticalIconTitleDescriptionView == null) {
        break missingId;
      }
      id = R.id.favoriteAccountsList;
      RecyclerView favoriteAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAccountsList == null) {
        break missingId;
      }
      id = R.id.otherAccountsGroupingRow;
      View otherAccountsGrouping = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountsGrouping == null) {
        break missingId;
      }
      GroupViewBinding binOtherAccountsGrouping = GroupViewBinding.bind(otherAccountsGrouping);
      id = R.id.otherAccountsList;
      RecyclerView otherAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountsList == null) {
        break missingId;
      }
      id = R.id.regDDTextCardView;
      TextCardView regDDTextCardView = ViewBindings.findChildViewById(rootView, id);
      if (regDDTextCardView == null) {
        break missingId;
      }
      id = R.id.utilityCardView;
      TextCardView utilityCardView = ViewBindings.findChildViewById(rootView, id);
      if (utilityCardView == null) {
        break missingId;
      }
      id = R.id.utilityCardViewDivider;
      View utilityCardViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (utilityCardViewDivider == null) {
        break missingId;
      }
      id = R.id.verticalIconTitleDescriptionView;
      VerticalIconTitleDescriptionView verticalIconTitleDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (verticalIconTitleDescriptionView == null) {
        break missingId;
      }
      // The root is cast again here for rootLayout; containerLayout, cast earlier, is the same
      // object.
      return new AccountsWidgetBinding((LinearLayout) rootView, containerLayout,
          accountsWidgetLoadingView, binExternalAccountsGrouping, externalAccountsList,
          externalAccountsWidgetLoadingView, externalVerticalIconTitleDescriptionView,
          favoriteAccountsList, binOtherAccountsGrouping, otherAccountsList, regDDTextCardView,
          utilityCardView, utilityCardViewDivider, verticalIconTitleDescriptionView);
    }
    // getResourceName turns the failing numeric id into its full resource name. For example, if no
    // utilityCardViewDivider child exists, id is R.id.utilityCardViewDivider at the break and the
    // message ends with that view's qualified name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
