/*
 * Binds the mobile_cash_request_code_fragment layout: a ScrollView root holding a request button
 * and a card with a code container. It also holds lock and timer icons, a lock container, a
 * progress bar, and account, change-account, code, expiry and header texts. inflate creates the
 * tree detached, attaches it only when asked, then bind resolves twelve child ids one after
 * another. Every lookup must succeed; the first null stops the chain, and the id it left behind is
 * reported in a NullPointerException. The binding keeps no state beyond these final view
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.components.IFSButton;

public final class MobileCashRequestCodeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AccountTitleView accountNumberText;

  @NonNull
  public final ConstraintLayout codeContainer;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final IFSButton requestCodeButton;

  @NonNull
  public final CardView codeCard;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView timerIcon;

  @NonNull
  public final FrameLayout lockContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView changeAccountText;

  @NonNull
  public final TextView expiresInText;

  @NonNull
  public final TextView headerText;

  /**
   * The parameter order follows the lookup order in bind, not the field order. Four parameters are
   * TextView and two are ImageView, so swapping same-typed arguments compiles but binds the wrong
   * views.
   */
  public MobileCashRequestCodeBinding(@NonNull ScrollView rootView,
      @NonNull IFSButton requestCodeButton, @NonNull CardView codeCard,
      @NonNull ConstraintLayout codeContainer, @NonNull ImageView lockIcon,
      @NonNull ImageView timerIcon, @NonNull FrameLayout lockContainer,
      @NonNull ProgressBar progressBar, @NonNull AccountTitleView accountNumberText,
      @NonNull TextView changeAccountText, @NonNull TextView codeText,
      @NonNull TextView expiresInText, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.accountNumberText = accountNumberText;
    this.codeContainer = codeContainer;
    this.codeText = codeText;
    this.requestCodeButton = requestCodeButton;
    this.codeCard = codeCard;
    this.lockIcon = lockIcon;
    this.timerIcon = timerIcon;
    this.lockContainer = lockContainer;
    this.progressBar = progressBar;
    this.changeAccountText = changeAccountText;
    this.expiresInText = expiresInText;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileCashRequestCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's type shape the root's layout params while still
    // returning the ScrollView root for bind.
    View root = inflater.inflate(R.layout.mobile_cash_request_code_fragment, parent, false);
    // Callers passing true must supply a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileCashRequestCodeBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    // A break from any check below leaves this block with id still set to that check's id.
    missingId: {
      // The lookup order decides the message: if both the button and the header text are missing,
      // the button's id is the one reported.
      id = R.id.mobileCashRequestCodeBtnRequest;
      IFSButton requestCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (requestCodeButton == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeCard;
      CardView codeCard = ViewBindings.findChildViewById(rootView, id);
      if (codeCard == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeCodeContainer;
      ConstraintLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeImgLock;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeImgTimer;
      ImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerIcon == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeLockContainer;
      FrameLayout lockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockContainer == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeTxtAccountNumber;
      // The declared type is AccountTitleView, so a view of another class under this id fails with
      // ClassCastException at this assignment.
      AccountTitleView accountNumberText = ViewBindings.findChildViewById(rootView, id);
      if (accountNumberText == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeTxtChangeAccount;
      TextView changeAccountText = ViewBindings.findChildViewById(rootView, id);
      if (changeAccountText == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeTxtCode;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeTxtExpiresIn;
      TextView expiresInText = ViewBindings.findChildViewById(rootView, id);
      if (expiresInText == null) {
        break missingId;
      }

      id = R.id.mobileCashRequestCodeTxtHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's order; the root cast to ScrollView comes only
      // after all twelve children were found.
      return new MobileCashRequestCodeBinding((ScrollView) rootView, requestCodeButton, codeCard,
          codeContainer, lockIcon, timerIcon, lockContainer, progressBar, accountNumberText,
          changeAccountText, codeText, expiresInText, headerText);
    }
    // getResourceName gives the full name, package:id/entry, of the id left from the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
