/*
 * View binding for the account card view: a MaterialCardView root holding six required children.
 * These are the attributes list, metadata text, action utility view, card layout, icon-title-icon
 * view and warning message. inflate creates the layout and passes its root to bind, which looks
 * each child up by id. If any child is absent, bind fails with a NullPointerException naming the
 * first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.banking.accounts.ui.ActionUtilityView;
import com.banking.accounts.ui.IconTitleIconView;
import com.banking.accounts.ui.UntouchableInnerRecyclerView;
import com.banking.core.ui.widgets.IconMessageView;
import com.google.android.material.card.MaterialCardView;

public final class AccountCardViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /**
   * Bound from the id accountAttributesList; likewise metaDataView comes from accountMetaDataView,
   * so field names and layout ids do not always match when renaming.
   */
  @NonNull
  public final UntouchableInnerRecyclerView attributesList;

  @NonNull
  public final TextView metaDataView;

  @NonNull
  public final ActionUtilityView actionUtilityView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final IconTitleIconView iconLabelIconView;

  @NonNull
  public final IconMessageView warningMessageView;

  public AccountCardViewBinding(@NonNull MaterialCardView rootView,
      @NonNull UntouchableInnerRecyclerView attributesList, @NonNull TextView metaDataView,
      @NonNull ActionUtilityView actionUtilityView, @NonNull LinearLayout cardLayout,
      @NonNull IconTitleIconView iconLabelIconView, @NonNull IconMessageView warningMessageView) {
    this.rootView = rootView;
    this.attributesList = attributesList;
    this.metaDataView = metaDataView;
    this.actionUtilityView = actionUtilityView;
    this.cardLayout = cardLayout;
    this.iconLabelIconView = iconLabelIconView;
    this.warningMessageView = warningMessageView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout parameters while
    // returning the card root; addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.account_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCardViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so on a break it holds the resource id of the view just found
    // missing. The block is left by return only when all six children exist.
    missingId: {
      id = R.id.accountAttributesList;
      // findChildViewById searches the views under rootView rather than rootView itself, and
      // returns null when nothing with that id is found.
      UntouchableInnerRecyclerView attributesList = ViewBindings.findChildViewById(rootView, R.id.accountAttributesList);
      if (attributesList == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the earliest is
      // reported; with both accountMetaDataView and cardLayout absent, only accountMetaDataView is
      // named.
      id = R.id.accountMetaDataView;
      TextView metaDataView = ViewBindings.findChildViewById(rootView, R.id.accountMetaDataView);
      if (metaDataView == null) {
        break missingId;
      }

      id = R.id.actionUtilityView;
      ActionUtilityView actionUtilityView = ViewBindings.findChildViewById(rootView, R.id.actionUtilityView);
      if (actionUtilityView == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, R.id.cardLayout);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.iconLabelIconView;
      IconTitleIconView iconLabelIconView = ViewBindings.findChildViewById(rootView, R.id.iconLabelIconView);
      if (iconLabelIconView == null) {
        break missingId;
      }

      id = R.id.warningMessageView;
      IconMessageView warningMessageView = ViewBindings.findChildViewById(rootView, R.id.warningMessageView);
      if (warningMessageView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after every child is found, so a wrong root type
      // shows up here as ClassCastException rather than as the missing-view message.
      return new AccountCardViewBinding((MaterialCardView) rootView, attributesList, metaDataView,
          actionUtilityView, cardLayout, iconLabelIconView, warningMessageView);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // view as it appears in the resources, ending in id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
