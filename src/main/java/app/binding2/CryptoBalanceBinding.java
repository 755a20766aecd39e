/*
 * Turns the balance layout into a typed holder for its six required child views and the
 * RelativeLayout root. inflate builds the view tree, adds it to the parent only when asked, then
 * hands it to bind, which looks up each child by id in a fixed order. bind either returns a fully
 * filled holder or throws a NullPointerException naming the first id it could not find; it never
 * returns a partial holder.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;

public final class CryptoBalanceBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout, and getRoot returns this same reference.
   */
  public final RelativeLayout rootView;

  public final ConstraintLayout balanceHeader;

  public final TextView bitcoinBalance;

  public final ImageView bitcoinIcon;

  public final ImageView infoIcon;

  public final TextView portfolioBalanceTitle;

  public final TextView usdBalance;

  public CryptoBalanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout balanceHeader, @NonNull TextView bitcoinBalance,
      @NonNull ImageView bitcoinIcon, @NonNull ImageView infoIcon,
      @NonNull TextView portfolioBalanceTitle, @NonNull TextView usdBalance) {
    this.rootView = rootView;
    this.balanceHeader = balanceHeader;
    this.bitcoinBalance = bitcoinBalance;
    this.bitcoinIcon = bitcoinIcon;
    this.infoIcon = infoIcon;
    this.portfolioBalanceTitle = portfolioBalanceTitle;
    this.usdBalance = usdBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root layout params
    // from that parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_crypto_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoBalanceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the error.
    int id;
    // A break leaves this block as soon as a lookup returns null, so id still holds that lookup's
    // id. For example, if bitcoin_icon is absent, the two views already found are dropped, the
    // later ids are never checked, and the error names bitcoin_icon.
    missingId: {
      id = R.id.balance_header;
      ConstraintLayout balanceHeader = ViewBindings.findChildViewById(rootView, id);
      if (balanceHeader == null) {
        break missingId;
      }

      id = R.id.bitcoin_balance_textview;
      TextView bitcoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (bitcoinBalance == null) {
        break missingId;
      }

      id = R.id.bitcoin_icon;
      ImageView bitcoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (bitcoinIcon == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.portfolio_balance_title;
      TextView portfolioBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (portfolioBalanceTitle == null) {
        break missingId;
      }

      id = R.id.usd_balance_textview;
      TextView usdBalance = ViewBindings.findChildViewById(rootView, id);
      if (usdBalance == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast needs the bound view to be a
      // RelativeLayout; any other root type throws ClassCastException here.
      return new CryptoBalanceBinding((RelativeLayout) rootView, balanceHeader, bitcoinBalance,
          bitcoinIcon, infoIcon, portfolioBalanceTitle, usdBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
