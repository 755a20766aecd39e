/*
 * Wraps the trade dashboard layout, whose root is a NestedScrollView, in a holder that exposes
 * twenty required child views as public final fields. inflate creates the tree without attaching
 * it, adds it to the parent only when attachToParent is true, and then passes it to bind. bind
 * resolves the children one by one in a fixed order. It either returns a fully populated holder or
 * throws a NullPointerException naming the first id it could not find. Nothing in the class
 * reassigns the fields after construction, so callers read them directly.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;

public final class CryptoWelreLiaBinding implements ViewBinding {
  /**
   * This is the same object that was inflated or passed to bind, cast to NestedScrollView, and
   * getRoot returns it.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView balanceDisclaimer;

  @NonNull
  public final TextView bitcoinPrice;

  @NonNull
  public final ImageView bitcoinPriceInfoIcon;

  @NonNull
  public final TextView bitcoinTradeTitle;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final ConstraintLayout currentPriceContainer;

  @NonNull
  public final TextView fiDisclaimer;

  /**
   * The three guidelines are looked up like any other child, so a layout that lacks any of them
   * fails bind, even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline guidelineHorizontalCenter;

  @NonNull
  public final Guideline guidelineHorizontalLeft;

  @NonNull
  public final Guideline guidelineHorizontalRight;

  @NonNull
  public final Spinner historyList;

  @NonNull
  public final LinearLayout historyPriceVariationContainer;

  @NonNull
  public final RelativeLayout learnMoreContainer;

  @NonNull
  public final ImageView learnMoreImage;

  @NonNull
  public final TextView learnMoreText;

  @NonNull
  public final TextView priceVariation;

  @NonNull
  public final ImageView priceVariationSign;

  @NonNull
  public final ImageView refreshBitcoinPriceButton;

  @NonNull
  public final Button sellButton;

  @NonNull
  public final IconMessageView warningMessageView;

  /**
   * Stores the given views as they are, with no lookup or null check of its own. A caller that
   * builds the holder without bind must supply views that match the layout.
   */
  public CryptoWelreLiaBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView balanceDisclaimer, @NonNull TextView bitcoinPrice,
      @NonNull ImageView bitcoinPriceInfoIcon, @NonNull TextView bitcoinTradeTitle,
      @NonNull Button buyButton, @NonNull ConstraintLayout currentPriceContainer,
      @NonNull TextView fiDisclaimer, @NonNull Guideline guidelineHorizontalCenter,
      @NonNull Guideline guidelineHorizontalLeft, @NonNull Guideline guidelineHorizontalRight,
      @NonNull Spinner historyList, @NonNull LinearLayout historyPriceVariationContainer,
      @NonNull RelativeLayout learnMoreContainer, @NonNull ImageView learnMoreImage,
      @NonNull TextView learnMoreText, @NonNull TextView priceVariation,
      @NonNull ImageView priceVariationSign, @NonNull ImageView refreshBitcoinPriceButton,
      @NonNull Button sellButton, @NonNull IconMessageView warningMessageView) {
    this.rootView = rootView;
    this.balanceDisclaimer = balanceDisclaimer;
    this.bitcoinPrice = bitcoinPrice;
    this.bitcoinPriceInfoIcon = bitcoinPriceInfoIcon;
    this.bitcoinTradeTitle = bitcoinTradeTitle;
    this.buyButton = buyButton;
    this.currentPriceContainer = currentPriceContainer;
    this.fiDisclaimer = fiDisclaimer;
    this.guidelineHorizontalCenter = guidelineHorizontalCenter;
    this.guidelineHorizontalLeft = guidelineHorizontalLeft;
    this.guidelineHorizontalRight = guidelineHorizontalRight;
    this.historyList = historyList;
    this.historyPriceVariationContainer = historyPriceVariationContainer;
    this.learnMoreContainer = learnMoreContainer;
    this.learnMoreImage = learnMoreImage;
    this.learnMoreText = learnMoreText;
    this.priceVariation = priceVariation;
    this.priceVariationSign = priceVariationSign;
    this.refreshBitcoinPriceButton = refreshBitcoinPriceButton;
    this.sellButton = sellButton;
    this.warningMessageView = warningMessageView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoWelreLiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params; attach stays false, so the root joins the
    // parent solely through the addView below.
    View root = inflater.inflate(R.layout.view_crypto_trade_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoWelreLiaBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the error.
    int id;
    // Every step writes id before it searches, so when a break leaves this block, the code after
    // it sees the id that failed. For example, if fi_disclaimer is missing, the six views found
    // before it are discarded, the thirteen later ids are never searched, and the message ends
    // with the resource name of fi_disclaimer.
    missingId: {
      id = R.id.balance_disclaimer;
      TextView balanceDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (balanceDisclaimer == null) {
        break missingId;
      }

      id = R.id.bitcoin_price;
      TextView bitcoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (bitcoinPrice == null) {
        break missingId;
      }

      id = R.id.bitcoin_price_info_icon;
      ImageView bitcoinPriceInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (bitcoinPriceInfoIcon == null) {
        break missingId;
      }

      id = R.id.bitcoin_trade_title;
      TextView bitcoinTradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (bitcoinTradeTitle == null) {
        break missingId;
      }

      id = R.id.buy_button;
      // Button here is the core UI widget class, not android.widget.Button. Assigning the found
      // view to it casts, so a view at buy_button of a different class throws ClassCastException
      // instead of reaching the null check.
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.current_price_container;
      ConstraintLayout currentPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceContainer == null) {
        break missingId;
      }

      id = R.id.fi_disclaimer;
      TextView fiDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (fiDisclaimer == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_center;
      Guideline guidelineHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontalCenter == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_left;
      Guideline guidelineHorizontalLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontalLeft == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal_right;
      Guideline guidelineHorizontalRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontalRight == null) {
        break missingId;
      }

      id = R.id.history_list;
      Spinner historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.history_price_variation_container;
      LinearLayout historyPriceVariationContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyPriceVariationContainer == null) {
        break missingId;
      }

      id = R.id.learn_more_container;
      RelativeLayout learnMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreContainer == null) {
        break missingId;
      }

      id = R.id.learn_more_image;
      ImageView learnMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreImage == null) {
        break missingId;
      }

      id = R.id.learn_more_text;
      TextView learnMoreText = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreText == null) {
        break missingId;
      }

      id = R.id.price_variation;
      TextView priceVariation = ViewBindings.findChildViewById(rootView, id);
      if (priceVariation == null) {
        break missingId;
      }

      id = R.id.price_variation_sign;
      ImageView priceVariationSign = ViewBindings.findChildViewById(rootView, id);
      if (priceVariationSign == null) {
        break missingId;
      }

      id = R.id.refresh_bitcoin_price_button;
      ImageView refreshBitcoinPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshBitcoinPriceButton == null) {
        break missingId;
      }

      id = R.id.sell_button;
      Button sellButton = ViewBindings.findChildViewById(rootView, id);
      if (sellButton == null) {
        break missingId;
      }

      id = R.id.warning_message_view;
      IconMessageView warningMessageView = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The cast requires the root passed to bind to
      // be a NestedScrollView.
      return new CryptoWelreLiaBinding((NestedScrollView) rootView, balanceDisclaimer,
          bitcoinPrice, bitcoinPriceInfoIcon, bitcoinTradeTitle, buyButton, currentPriceContainer,
          fiDisclaimer, guidelineHorizontalCenter, guidelineHorizontalLeft, guidelineHorizontalRight,
          historyList, historyPriceVariationContainer, learnMoreContainer, learnMoreImage,
          learnMoreText, priceVariation, priceVariationSign, refreshBitcoinPriceButton, sellButton,
          warningMessageView);
    }
    // getResourceName returns the id in package:type/entry form, so the message names the exact
    // layout entry that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
