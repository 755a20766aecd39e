/*
 * Gives typed access to the ebill_enrollment_web_layout views: a RelativeLayout root holding a
 * submit button and a WebView. The one-argument inflate delegates with no parent and no attaching.
 * The three-argument inflate builds the tree detached, adds it to the parent on request and passes
 * it to bind. bind checks the button first, then the WebView, and throws a NullPointerException
 * naming whichever id is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.IFSButton;

public final class EbillEnrollmentWebBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IFSButton webSubmitButton;

  @NonNull
  public final WebView webView;

  public EbillEnrollmentWebBinding(@NonNull RelativeLayout rootView,
      @NonNull IFSButton webSubmitButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webSubmitButton = webSubmitButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbillEnrollmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and attachToParent false
    // keeps the null parent from being used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbillEnrollmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ebill_enrollment_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbillEnrollmentWebBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.ebill_enrollment_web_submit;
      IFSButton webSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (webSubmitButton == null) {
        break missingId;
      }

      id = R.id.ebill_enrollment_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type.
      return new EbillEnrollmentWebBinding((RelativeLayout) rootView, webSubmitButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
