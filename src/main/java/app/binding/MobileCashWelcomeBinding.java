/*
 * Binds the mobile_cash_welcome_fragment layout: a ScrollView root with a next button, a header
 * text and three icon-with-header step views. inflate builds the tree detached, adds it to the
 * parent only on request and hands it to bind. bind looks up five child ids in order. It throws a
 * NullPointerException with the resource name of the first missing id, and otherwise returns the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.IconWithHeaderAndSubHeaderView;
import com.banking.bankinglibrary.tab.components.TextView;

public final class MobileCashWelcomeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final IFSButton nextButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final IconWithHeaderAndSubHeaderView step2Container;

  @NonNull
  public final IconWithHeaderAndSubHeaderView step3Container;

  @NonNull
  public final IconWithHeaderAndSubHeaderView stepContainer;

  /**
   * Three parameters share the IconWithHeaderAndSubHeaderView type, so their order is checked only
   * by position. bind passes step2, step3, then stepContainer, and passes headerText last even
   * though its field comes second.
   */
  public MobileCashWelcomeBinding(@NonNull ScrollView rootView, @NonNull IFSButton nextButton,
      @NonNull IconWithHeaderAndSubHeaderView step2Container,
      @NonNull IconWithHeaderAndSubHeaderView step3Container,
      @NonNull IconWithHeaderAndSubHeaderView stepContainer, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.headerText = headerText;
    this.step2Container = step2Container;
    this.step3Container = step3Container;
    this.stepContainer = stepContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileCashWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_cash_welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileCashWelcomeBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    // Any break skips the return and lands on the message below, with id still holding the id
    // whose lookup returned null.
    missingId: {
      id = R.id.mobileCashWelcomeBtnNext;
      IFSButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.mobileCashWelcomeStep2Container;
      IconWithHeaderAndSubHeaderView step2Container = ViewBindings.findChildViewById(rootView, id);
      if (step2Container == null) {
        break missingId;
      }

      id = R.id.mobileCashWelcomeStep3Container;
      IconWithHeaderAndSubHeaderView step3Container = ViewBindings.findChildViewById(rootView, id);
      if (step3Container == null) {
        break missingId;
      }

      // Looked up after step2 and step3, so if step3's id is also missing, only step3's name
      // reaches the message.
      id = R.id.mobileCashWelcomeStepContainer;
      IconWithHeaderAndSubHeaderView stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.mobileCashWelcomeTxtHeader;
      // This TextView is the library's tab.components type, not android.widget.TextView; a view of
      // another class under this id throws ClassCastException.
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new MobileCashWelcomeBinding((ScrollView) rootView, nextButton, step2Container,
          step3Container, stepContainer, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
